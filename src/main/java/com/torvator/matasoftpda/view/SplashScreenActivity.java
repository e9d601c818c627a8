/*
 * Runs a timed splash sequence, then checks permissions and sign-in before it opens
 * FullscreenActivity. onCreate gives the device an id if none is stored and starts the logo
 * animations. A background thread fills the progress bar, and after about 3.25 s a list of
 * permissions is handed to EasyPermissionInit. onActivityResult reads the outcome under request
 * code 100. If every permission is granted and a username, password and server are stored, it
 * moves straight on; otherwise podesavanja asks for them. getToken then posts the credentials and
 * reopens podesavanja on every failure. The methods share the baseUrl, progressWait and
 * requestQueue fields, and onDestroy stops the queue.
 */
package com.torvator.matasoftpda.view;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.utils.Fn;
import com.torvator.matasoftpda.utils.SecretTextView;
import com.sachinvarma.easypermission.EasyPermissionInit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity {
    private Fn fn;
    private SplashScreenActivity thisActivity;
    private ImageView imageViewLogo;
    private TextView textViewVerzija, textViewPoweredBy;
    private SecretTextView textViewLogo;
    /**
     * Amount progressHandler adds per message; with a maximum of 100 and a 25 ms sleep per
     * message, the bar fills after about 100 messages, roughly 2.5 s.
     */
    private int increment = 1;
    /**
     * Cleared when the version label is tapped; the delayed permission step checks it at fire time
     * and returns, so the device id dialog alone decides where the app goes.
     */
    private boolean mozeDalje = true;
    /**
     * Only read in getToken; while true, a progress dialog is kept in progressWait for the
     * duration of the request.
     */
    private boolean token_progress = true;
    private ProgressBar progressBar;
    private RequestQueue requestQueue;
    private String baseUrl;
    /**
     * Every response path of getToken dismisses this only when it is non-null, because it stays
     * null when token_progress is false.
     */
    private SweetAlertDialog progressWait;
    /**
     * Filled by assignAppWidgetId; stays 0 (the int default) when the launching intent has no
     * extras.
     */
    private int appWidgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature before any content is added, so the no-title and
        // fullscreen flags come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        assignAppWidgetId();

        thisActivity = SplashScreenActivity.this;
        fn = new Fn(thisActivity);

        textViewPoweredBy = (TextView)findViewById(R.id.textViewPoweredBy);
        Typeface tfPoweredBy = Typeface.createFromAsset(thisActivity.getAssets(), "fonts/ProstoOne-Regular.ttf");
        textViewPoweredBy.setTypeface(tfPoweredBy, Typeface.BOLD);

        textViewVerzija = (TextView)findViewById(R.id.textViewVerzija);
        // The version label is blanked; a failed package lookup throws NameNotFoundException,
        // which is only printed, and startup continues.
        try {
            textViewVerzija.setText("");
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        baseUrl = "http://" + fn.getSharedPrefs("server") + "/";
        requestQueue = Volley.newRequestQueue(this);

        // An id is generated only when none is stored, so it stays stable across launches. The
        // 36-character random UUID loses its four dashes and is upper-cased, giving 32 uppercase
        // hex characters.
        if (fn.getSharedPrefs("device_id").equals("")) {
            // Generisi random devide id
            String randomUUIDString = UUID.randomUUID().toString();
            String randomMacID = randomUUIDString.replaceAll("-", "");
            randomMacID = randomMacID.toUpperCase();
            fn.setStringSharedPrefs("device_id", randomMacID);
        }

        // Tapping the version label shows the device id. Clearing mozeDalje stops the delayed
        // permission step, so confirming goes to FullscreenActivity with no permission or
        // credential check.
        textViewVerzija.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mozeDalje = false;
                SweetAlertDialog dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE);
                dlg.setTitleText("Device ID");
                dlg.setContentText(fn.getSharedPrefs("device_id"));
                // Taps outside the dialog do not close it, so its confirm button is the way
                // forward.
                dlg.setCanceledOnTouchOutside(false);

                dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dlg.dismissWithAnimation();

                        Intent intent = new Intent(thisActivity, FullscreenActivity.class);
                        startActivity(intent);
                        // The fade transition is set right after startActivity so it applies to
                        // this switch, and finish removes the splash from the back stack.
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        finish();
                    }
                });

                dlg.show();
            }
        });

        imageViewLogo = (ImageView) findViewById(R.id.imageViewLogo);
        textViewLogo = (SecretTextView) findViewById(R.id.textViewLogo);
        Typeface tfLogo = Typeface.createFromAsset(thisActivity.getAssets(), "fonts/MarckScript-Regular.ttf");
        textViewLogo.setTypeface(tfLogo, Typeface.BOLD);

        animation1();
        animation3();
        animation4();

        progressBar = findViewById(R.id.progressBoot);
        progressBar.setProgressTintList(ColorStateList.valueOf(Color.WHITE));
        progressBar.setMax(100);

        // The loop sleeps 25 ms and posts one message per pass until the bar reports 100. If the
        // thread is interrupted, the catch ends it silently.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Progress se nikad ne penje preko maksimuma, pa se staje kad ga dostigne
                    while (progressBar.getProgress() < 100) {
                        Thread.sleep(25);

                        // The increment goes through progressHandler so that it runs on the UI
                        // thread, where views may be changed.
                        progressHandler.sendMessage(progressHandler.obtainMessage());
                    }
                } catch(InterruptedException e) {
                }
            }
        }).start();

        // The 2500 ms logo text reveal matches the first delay below, so the text is complete
        // before the permission step.
        textViewLogo.setDuration(2500);
        textViewLogo.show();

        // The two delays add up, so the permission request starts about 3.25 s after onCreate,
        // once the bar and the logo text have finished.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Checked when the timer fires, so a tap on the version label at any time
                        // within the 3.25 s cancels the permission step.
                        if (!mozeDalje) {
                            return;
                        }
                        List<String> neededPermission = new ArrayList<>();
                        neededPermission.add(Manifest.permission.INTERNET);
                        neededPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        neededPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        neededPermission.add(Manifest.permission.WAKE_LOCK);
                        neededPermission.add(Manifest.permission.VIBRATE);
                        neededPermission.add(Manifest.permission.ACCESS_NETWORK_STATE);
                        neededPermission.add(Manifest.permission.CHANGE_NETWORK_STATE);
                        neededPermission.add(Manifest.permission.ACCESS_WIFI_STATE);
                        neededPermission.add(Manifest.permission.CHANGE_WIFI_STATE);
                        neededPermission.add(Manifest.permission.CAMERA);

                        // After this call, onActivityResult decides, under request code 100,
                        // whether startup goes on.
                        new EasyPermissionInit(thisActivity, neededPermission);
                    }
                }, 750);

            }
        }, 2500);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 is handled. With null data or no IS_GOT_ALL_PERMISSION extra,
        // nothing happens and the splash stays on screen.
        if (requestCode == 100) {
            if (data != null) {
                // getBooleanExtra defaults to false, so hasExtra is what tells an absent result
                // apart from a refusal.
                boolean isGotAllPermission = data.getBooleanExtra("IS_GOT_ALL_PERMISSION", false);
                if (data.hasExtra("IS_GOT_ALL_PERMISSION")) {
                    if (isGotAllPermission) {
                        // DOŠLE SU SVE POTREBNE DOZVOLE, MOŽE DA NASTAVI //

                        if (fn.getSharedPrefs("username").equals("") || fn.getSharedPrefs("password").equals("") || fn.getSharedPrefs("server").equals("")) {
                            // Ako je prazan username ili password ili server otvaramo podešavanja IP adrese i logovanja //
                            String username = "";
                            String password = "";
                            String server = "";
                            // If any one of the three stored values is empty, the settings dialog
                            // opens with blank fields.
                            podesavanja(username, password, server);
                        } else {
                            // With all three values stored, the sign-in step is skipped and no
                            // token request is made.
                            Intent intent = new Intent(thisActivity, FullscreenActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                            finish();
                        }
                    } else {
                        // NISU SVE DOZVOLE PODEŠENE - MORA SE IZAĆI //
                        fn.poruka("", "short", "error");
                        final SweetAlertDialog dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE);
                        dlg.setTitleText(getResources().getString(R.string.info));
                        dlg.setContentText("Morate prihvatiti sve dozvole inače aplikacije ne može da funkcioniše!");
                        dlg.setCanceledOnTouchOutside(false);
                        dlg.setConfirmText("OK");
                        dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                dlg.dismissWithAnimation();
                                // finishAndRemoveTask closes the activity and also removes its
                                // task from the recent apps list, so the app cannot resume without
                                // the permissions.
                                finishAndRemoveTask();
                            }
                        });

                        dlg.show();
                    }
                }
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it. Field
     * initializers run while the activity is constructed on the main thread, so handleMessage runs
     * on the UI thread.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressBar.incrementProgressBy(increment);
        }
    };

    /**
     * Extras without the widget key give INVALID_APPWIDGET_ID; no extras at all leave the field at
     * 0.
     */
    private void assignAppWidgetId() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
    }

    /**
     * Slides the version label in with the right_slide_in animation.
     */
    private void animation1() {
        Animation rightToLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.right_slide_in);
        textViewVerzija.startAnimation(rightToLeftAnimation);
    }

    private void animation2() {

        int imageHeight  = imageViewLogo.getMeasuredHeight(); // Slika visina
        int imageWidth   = imageViewLogo.getMeasuredWidth();  // Slika širina
        int logoHeight   = imageViewLogo.getDrawable().getIntrinsicHeight(); // Originalna veličina logoa - visina
        int logoWidth    = imageViewLogo.getDrawable().getIntrinsicWidth();  // Originalna veličina logoa - širina

        int newLogoHeight = 0;
        int newLogoWidth = 0;
        // Uses integer division and needs a drawable with nonzero intrinsic size, or the division
        // throws. Example: a 600x400 view with a 300x100 logo gives 400/100 = 4 and 600/300 = 2.
        // The test fails, so newLogoHeight = 600*100/300 = 200.
        if (imageHeight/logoHeight <= imageWidth/logoWidth) {
            newLogoWidth = (imageHeight * logoWidth) / logoHeight;
        } else {
            newLogoHeight = (imageWidth * logoHeight) / logoWidth;
        }

        // The logo rises by a sixth of its height plus a quarter of the screen height. Example: a
        // 120 px logo on a 1920 px screen gives 20 + 480, so it ends at -500.
        ObjectAnimator objectyHelicopter = ObjectAnimator.ofFloat(imageViewLogo, "translationY", 0, ((logoHeight/6)+(displaySize()[1]/4))*-1);
        objectyHelicopter.setInterpolator(new AccelerateDecelerateInterpolator());
        objectyHelicopter.setDuration(2000);

        // Moves the logo text up by the full screen height, displaySize()[1].
        ObjectAnimator objectyLogoText = ObjectAnimator.ofFloat(textViewLogo, "translationY", 0, displaySize()[1]*-1);
        objectyLogoText.setInterpolator(new AccelerateDecelerateInterpolator());
        objectyLogoText.setDuration(2000);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectyHelicopter);

        // The set starts 5 s after start() and then runs its 2 s animation.
        animatorSet.setStartDelay(5000);
        animatorSet.start();

    }

    private void animation3() {
        Animation animBottomSlideIn = AnimationUtils.loadAnimation(this, R.anim.bottom_slide_in);
    }

    private void animation4() {}

    /**
     * Returns {width, height} in pixels of the default display: index 0 is width and index 1 is
     * height.
     */
    public int[] displaySize() {
        int h;
        int w;

        int[] dims = {0, 0};

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        w = size.x;
        h = size.y;

        dims[0] = w;
        dims[1] = h;
        return dims;
    }

    /**
     * Shows the server and credentials dialog, prefilled from the arguments. Confirm checks that
     * all three fields are filled and then calls getToken; cancel closes the splash.
     */
    private void podesavanja(String username, String password, String server) {
        // Wrapped in a one-element array because anonymous listener classes can only capture
        // effectively final locals, yet the error dialog's OK handler must write it.
        final boolean[] dismissedNaOk = {false};
        View mView = LayoutInflater.from(thisActivity).inflate(R.layout.dlg_podesavanja, null);

        final EditText e_server = (EditText) mView.findViewById(R.id.server);
        final EditText e_username = (EditText) mView.findViewById(R.id.username);
        final EditText e_password = (EditText) mView.findViewById(R.id.password);
        final CheckBox chk_koristiTastaturu = (CheckBox) mView.findViewById(R.id.checkBoxKoristiTastaturu);

        final TextView textViewIp = (TextView) mView.findViewById(R.id.textViewIp);

        e_username.setText(username);
        e_password.setText(password);
        e_server.setText(server);

        // The checkbox is ticked only when the stored value is exactly "1".
        chk_koristiTastaturu.setChecked((fn.getSharedPrefs("koristi_tastaturu").equals("1"))?true:false);

        // Shows the IP returned by fn.getIp() so the user can see the device's address while
        // entering the server.
        textViewIp.setText("WiFi IP: " + fn.getIp());

        final SweetAlertDialog dlgPodesavanja = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(getResources().getString(R.string.podesavanje_app))
                .setConfirmText(getResources().getString(R.string.sacuvaj))
                .setCancelText(getResources().getString(R.string.odustani))
                .setCustomView(mView)
                ;
        dlgPodesavanja.show();

        dlgPodesavanja.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {

                // Okidanjem klika provjeravamo tekstove i ako ima koji prazan, vratiti na dialog:
                EditText e_server = (EditText) sweetAlertDialog.findViewById(R.id.server);
                EditText e_username = (EditText) sweetAlertDialog.findViewById(R.id.username);
                EditText e_password = (EditText) sweetAlertDialog.findViewById(R.id.password);
                CheckBox chk_koristiTastaturu = (CheckBox) mView.findViewById(R.id.checkBoxKoristiTastaturu);

                // baseUrl changes before validation, so rejected input also updates it; getToken
                // sets it again from the accepted server.
                baseUrl = "http://" + e_server.getText().toString().trim() + "/";

                // Values are trimmed first, so a field of only spaces counts as empty. The
                // settings dialog stays open under the error so the user can correct it.
                if (e_username.getText().toString().trim().equals("") || e_password.getText().toString().trim().equals("") || e_server.getText().toString().trim().equals("")) {
                    new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getResources().getString(R.string.greska))
                            .setContentText(getResources().getString(R.string.param_info))
                            .setConfirmText(getResources().getString(R.string.ok))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    dismissedNaOk[0] = true;
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                } else {
                    sweetAlertDialog.dismissWithAnimation();

                    // Snimiti izbor tastature //
                    fn.setStringSharedPrefs("koristi_tastaturu", (chk_koristiTastaturu.isChecked()?"1":"0"));

                    // The keyboard choice is saved at once, but the credentials are stored only
                    // after the server accepts them in getToken.
                    getToken(e_username.getText().toString().trim(), e_password.getText().toString().trim(), e_server.getText().toString().trim());
                }
            }
        });
        // An outside tap cannot close the dialog, so the user must save or cancel.
        dlgPodesavanja.setCanceledOnTouchOutside(false);
        dlgPodesavanja.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                // Cancel closes the splash entirely, because the app cannot go on without a server
                // and credentials.
                finish();
            }
        });
    }

    /**
     * Sends the credentials and device id to the server. On success it stores what comes back and
     * opens FullscreenActivity; each failure shows an error and then reopens podesavanja with the
     * same values.
     */
    private void getToken(final String username, String password, final String server) {
        boolean okNastavi = true;

        // When fn.connected(true) returns false, no request is sent, and the error dialog's
        // confirm finishes the activity.
        if(!fn.connected(true)) {
            okNastavi = false;
            new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getResources().getString(R.string.greska))
                    .setContentText(getResources().getString(R.string.upozorenje))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            finish();
                        }
                    })
                    .show();
        }

        if (!okNastavi) {
            return;
        }

        baseUrl = "http://" + server + "/";

        if (token_progress) {
            progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.provera_autorizacije_header), SweetAlertDialog.PROGRESS_TYPE);
        }

        final String deviceId = fn.getSharedPrefs("device_id");
        // Logs the username and device id only, without the password.
        fn.appendLog("user: " + username + ", deviceid: " + deviceId);
        final StringRequest request = new StringRequest(Request.Method.POST, baseUrl + "token/operateri", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                fn.appendLog("TOKEN response:" + response);
                if (progressWait != null) {
                    progressWait.dismissWithAnimation();
                }
                try {
                    // A missing key makes org.json get throw, which ends in the catch below with
                    // the token_greska error.
                    JSONObject jsonObject = new JSONObject(response.toString());

                    String token = jsonObject.get("token").toString().trim();
                    // JSON null arrives as JSONObject.NULL, whose toString is "null", so a null
                    // warehouse becomes "00" and a null menu becomes "0".
                    String magacin = (jsonObject.get("token_magacin") == null || jsonObject.get("token_magacin").toString().equals("null")) ? "00" : jsonObject.get("token_magacin").toString().trim();
                    String menu = (jsonObject.get("token_menu") == null || jsonObject.get("token_menu").toString().equals("null")) ? "0" : jsonObject.get("token_menu").toString().trim();
                    fn.setStringSharedPrefs("magacin", magacin);
                    fn.setStringSharedPrefs("menu", menu);

                    String is_registrovan = jsonObject.get("registrovan").toString();
                    String tokenAktiviran = jsonObject.get("token_aktiviran").toString();

                    // Boolean.parseBoolean is true only for "true" in any letter case. Any other
                    // value counts as not registered: the stored username, password, server and
                    // token are cleared and the settings dialog reopens.
                    if (!Boolean.parseBoolean(is_registrovan)) {
                        new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getResources().getString(R.string.greska))
                                .setContentText(getResources().getString(R.string.token_notok2))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                        fn.setStringSharedPrefs("username", "");
                                        fn.setStringSharedPrefs("password", "");
                                        fn.setStringSharedPrefs("server", "");
                                        fn.setStringSharedPrefs("token", "");
                                        podesavanja(username, password, server);
                                    }
                                })
                                .show();
                        return;
                    }
                    // A token that is not activated reopens settings but keeps the stored
                    // credentials.
                    if (tokenAktiviran.equals("0")) {
                        new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getResources().getString(R.string.greska))
                                .setContentText(getResources().getString(R.string.token_notok3))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                        podesavanja(username, password, server);
                                    }
                                })
                                .show();
                        return;
                    }

                    // Credentials are saved once both checks pass but before the token test, so a
                    // blank token still leaves them stored.
                    fn.setStringSharedPrefs("username", username);
                    fn.setStringSharedPrefs("password", password);
                    fn.setStringSharedPrefs("server", server);

                    // "op" is read as text and parsed again as its own object; a missing "op",
                    // "lo_siffil" or "sr_sifra" throws into the catch.
                    JSONObject jsonOp = new JSONObject(jsonObject.get("op").toString().trim());
                    fn.setStringSharedPrefs("poslovnica", jsonOp.get("lo_siffil").toString().trim());
                    fn.setStringSharedPrefs("sr_sifra", jsonOp.get("sr_sifra").toString().trim());

                    // sr_tim i sr_centat vraćaju NULL kada su praznje: {"sr_tim": null, "sr_centar": null}
                    if (jsonOp.isNull("sr_tim")) {
                        fn.setStringSharedPrefs("sr_tim", "");
                    } else {
                        fn.setStringSharedPrefs("sr_tim", jsonOp.get("sr_tim").toString().trim());
                    }
                    if (jsonOp.isNull("sr_centar")) {
                        fn.setStringSharedPrefs("sr_centar", "");
                    } else {
                        fn.setStringSharedPrefs("sr_centar", jsonOp.get("sr_centar").toString().trim());
                    }

                    fn.setStringSharedPrefs("sr_izv", jsonOp.get("sr_izv").toString().trim());

                    // Success needs a non-empty token that is not the text "null". Only then is it
                    // stored and FullscreenActivity opened.
                    if (token!=null && !token.equals("") && !token.equals("null")) {
                        fn.setStringSharedPrefs("token", token);

                        Intent intent = new Intent(thisActivity, FullscreenActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        finish();
                    } else {
                        SweetAlertDialog dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getResources().getString(R.string.greska))
                                .setContentText(getResources().getString(R.string.token_notok))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                        podesavanja(username, password, server);
                                    }
                                });
                        // Once the dialog is shown, its content text is set to 10 multi-line lines
                        // so that long messages fit.
                        dlg.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                TextView text = (TextView) dlg.findViewById(R.id.content_text);
                                text.setMaxLines(10);
                                text.setLines(10);
                                text.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                text.setSingleLine(false);
                            }
                        });
                        dlg.show();
                    }

                } catch (Exception e) {
                    if (progressWait != null) {
                        progressWait.dismissWithAnimation();
                    }
                    // Any exception in parsing or storing lands here, and the confirm button
                    // reopens the settings dialog.
                    fn.appendLog("GRESKA getTOKEN: " + e.toString());

                    new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getResources().getString(R.string.greska))
                            .setContentText(getResources().getString(R.string.token_greska))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    podesavanja(username, password, server);
                                }
                            })
                            .show();
                }
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error){

                String errMsg;
                if (progressWait != null) {
                    progressWait.dismissWithAnimation();
                }
                // The cases are matched as substrings of error.toString(), which begins with the
                // error's class name. Example: a TimeoutError gives the server_timeout text, and
                // anything unmatched shows the raw error string.
                if (error.toString().contains("TimeoutError")) {
                    errMsg = getResources().getString(R.string.server_timeout);
                } else if (error.toString().contains("AuthFailureError")) {
                    errMsg = getResources().getString(R.string.server_auth_error);
                } else if (error.toString().contains("UnknownHost")) {
                    errMsg = getResources().getString(R.string.server_bad_address);
                } else {
                    errMsg = error.toString();
                }
                fn.appendLog("getTOKEN greska: " + errMsg);

                SweetAlertDialog dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(errMsg)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                podesavanja(username, password, server);
                            }
                        });
                dlg.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView text = (TextView) dlg.findViewById(R.id.content_text);
                        text.setMaxLines(10);
                        text.setLines(10);
                        text.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        text.setSingleLine(false);
                    }
                });
                dlg.show();
            }
        }){
            @Override
            public String getBodyContentType() {
                // The body is sent as JSON, both in the content type and in the explicit header.
                return "application/json";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String,String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                JSONObject user_json_object = new JSONObject();
                try {
                    user_json_object.put("username", username);
                    user_json_object.put("lozinka", password);
                    user_json_object.put("deviceid", deviceId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
                String requestBody = user_json_object.toString();

                return requestBody.getBytes();
            }
        };

        // 10 s timeout, zero retries and no backoff multiplier, so each sign-in makes exactly one
        // attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                0,
                0));
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so that no pending request delivers a result to this
        // activity after it is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }
}
