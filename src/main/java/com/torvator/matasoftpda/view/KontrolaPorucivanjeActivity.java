/*
 * Looks up one article for a two-character store object and posts follow-up actions for it to a
 * REST server: a label, a warehouse request, a minimum stock, a write-off, a shelf and a location
 * coordinate. A code entered by keyboard, by the camera scanner screen or through the name search
 * screen reaches onBarkodEnter, which calls pronadjiStavku to fetch the article's details and fill
 * the view. The write actions then send the article code shown in textViewSifra together with the
 * object typed in editTextObjekat. Every request is a Volley POST with a JSON body, a bearer token
 * from shared preferences and no retries. The reset checkboxes decide whether a finished write
 * calls resetView, which clears the form and can reopen the scanner. status_stavke collects the
 * outcome text for the current article and is cleared on each new lookup.
 */
package com.torvator.matasoftpda.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.entity.Predpr;
import com.torvator.matasoftpda.entity.Roba;
import com.torvator.matasoftpda.entity.StatusMessage;
import com.torvator.matasoftpda.utils.Fn;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONException;
import org.json.JSONObject;

public class KontrolaPorucivanjeActivity extends Activity {

    /**
     * Tag passed to Log.d for raw server responses and caught exceptions.
     */
    private static String TAG = "APP";
    /**
     * Kept so that anonymous listeners can pass the activity as a Context, since inside them
     * `this` is the listener object.
     */
    private KontrolaPorucivanjeActivity thisActivity;
    /**
     * One Volley queue carries every request made by this screen; onDestroy stops it.
     */
    private RequestQueue requestQueue;
    /**
     * Main-thread handler that runs the delayed resets and the delayed onBarkodEnter after
     * returning from another screen.
     */
    private Handler handler = new Handler();
    /**
     * Input panels. The write-off switch and is_raf decide which of them are visible, and llPodaci
     * holds the article details filled by pronadjiStavku.
     */
    private LinearLayout llTrebujIzMag, llMinZal, llOtpis, llPodaci, llRaf;
    /**
     * Read-only article fields written by pronadjiStavku. textViewSifra also supplies the article
     * code for every write request, and textViewPoslednjaMarkica shows the last article together
     * with status_stavke.
     */
    private TextView textViewArtikalNaziv, textViewMasa, textViewCena, textViewVPCena, textViewZaliha, textViewVPZaliha, textViewSifra, textViewPal, textViewTP, textViewKP, textViewJM, textViewSrednjiIzlaz,
            textViewRaf, textViewPoslednjaMarkica;
    /**
     * Input fields. editTextObjekat holds the object code, and editTextRed, editTextStub and
     * editTextSprat hold the three parts of the location coordinate.
     */
    private EditText editTextBarkod, editTextTrebujIzMagacina, editTextObjekat, editTextRed, editTextStub, editTextSprat, editTextOtpis, editTextMinZal;
    private ZXingScannerView mScannerView;
    /**
     * Progress dialog opened by pronadjiStavku and dismissed in each of its response and error
     * branches.
     */
    private SweetAlertDialog progressWait;
    private List<Roba> listaPredPr = new ArrayList<Roba>();
    private List<Predpr> listaPredPrSlanje = new ArrayList<Predpr>();
    private List<Roba> listaStavki;
    /**
     * robaZaKontrolu holds the last lookup response parsed by Gson; its ro_sifra being null means
     * the server found no article.
     */
    private Roba skeniranArtikal, robaZaKontrolu;
    private AppDatabase appDb;
    /**
     * Both values are loaded from shared preferences in onCreate.
     */
    private String popisSifDok = "", popisMagacin = "";
    /**
     * Replaced in onBarkodEnter with a fresh Roba carrying the entered code and object.
     */
    private Roba robaZaUpis = new Roba();
    private boolean unosCene = false;
    private Button buttonReset, buttonZatvori, buttonNapraviMarkicu, buttonTrebuj, buttonSkener, buttonSkener2, buttonResetView, buttonMinzal, buttonOtpis, buttonSetKoord, buttonRaf;
    private CheckBox checkBoxMarkica, checkBoxTrebuj, checkBoxKoristiSkener, checkBoxMinzal;
    /**
     * Helper used for shared preferences, toast-and-beep messages, dialogs, connectivity checks
     * and the file log.
     */
    private Fn fn;
    private Vibrator vibrator;
    /**
     * df prints two decimals with thousands grouping, so 1234.56 becomes "1,234.56" when the
     * default locale groups with a comma. df2 prints a whole number, so 1234.56 becomes "1235".
     * Only the decimal separator is forced to '.'.
     */
    private DecimalFormat df, df2;
    /**
     * When on, only the write-off panel is visible; when off, the shelf or warehouse-request panel
     * is visible along with minimum stock.
     */
    private Switch switchOtpis;
    private String baseUrl = "";
    /**
     * Accepts only digits and also accepts an empty string, because of the `*`. For example, "12"
     * and "" pass, while "1.5" and "-3" fail.
     */
    private String regexStr = "^[0-9]*$";
    private TextView textViewTrebIliRaf;
    /**
     * Suffix appended to the "Poslednja stavka" line after each successful label, request or shelf
     * write. The label and request handlers also search this text to decide whether to reset.
     */
    private String status_stavke = "";
    private EditText editTextRaf;
    /**
     * Set from the PDAKontrolaRaf permission. When true, the second panel is the shelf input
     * instead of the warehouse request, and checkBoxTrebuj is relabelled to control resets after
     * shelf writes.
     */
    private boolean is_raf = false;
    /**
     * Copied into editTextRaf when the screen is created, and refreshed from that field each time
     * the shelf button is pressed.
     */
    private String predefinisan_raf = "";


    /**
     * Builds the screen: reads preferences and permissions, finds the views, wires key, focus and
     * click listeners, then restores the saved checkbox states and the last object. Listeners only
     * fire after this method returns, so they can use views assigned later in it, such as
     * buttonOtpis.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        fn = new Fn(thisActivity);
        baseUrl = "http://" + fn.getSharedPrefs("server") + "/";

        // setujem orijentaciju ekrana
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Keep screen on while the App is running
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        requestQueue = Volley.newRequestQueue(this);

        //format brojeva
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        // Only the decimal separator is overridden here. The grouping separator keeps the value
        // from the default locale.
        symbols.setDecimalSeparator('.');
        df = new DecimalFormat("#,##0.00", symbols);
        df.setGroupingSize(3);
        df2 = new DecimalFormat("#", symbols);
        df2.setGroupingSize(3);

        // ucitaj polja
        popisSifDok = fn.getSharedPrefs("popis_sifdok");
        popisMagacin = fn.getSharedPrefs("popis_magacin");
        // Database handle obtained once for the activity's lifetime.
        appDb = AppDatabase.getAppDatabase(this);
        listaStavki = new ArrayList<Roba>();

        // da li je rezim za upis rafa
        if (Fn.getDozvola("PDAKontrolaRaf").equals("1"))
            is_raf = true;

        // ucitaj dizajn iz fajla - activity_kontrola_porucivanje.xml
        setContentView(R.layout.activity_kontrola_porucivanje);

        checkBoxKoristiSkener = (CheckBox) findViewById(R.id.checkBoxKoristiSkener);
        checkBoxMarkica = (CheckBox) findViewById(R.id.checkBoxMarkica);
        checkBoxTrebuj = (CheckBox) findViewById(R.id.checkBoxTrebuj);
        checkBoxMinzal = (CheckBox) findViewById(R.id.checkBoxMinzal);

        // neophodne reference
        textViewTrebIliRaf = findViewById(R.id.textViewTrebIliRaf);
        textViewRaf = findViewById(R.id.textViewRaf);
        llTrebujIzMag = (LinearLayout) findViewById(R.id.llTrebujIzMag);
        llRaf = (LinearLayout) findViewById(R.id.llRaf);
        llMinZal = (LinearLayout) findViewById(R.id.llMinZal);
        llOtpis = (LinearLayout) findViewById(R.id.llOtpis);

        // inicijalno stanje u zavisnosti od rezima rada
        if (is_raf) {
            llRaf.setVisibility(View.VISIBLE);
            llTrebujIzMag.setVisibility(View.GONE);
            checkBoxTrebuj.setText("RAF resetuje");
        } else {
            checkBoxTrebuj.setText("Trebuj iz magacina reset");
            llRaf.setVisibility(View.GONE);
            llTrebujIzMag.setVisibility(View.VISIBLE);
        }
        llMinZal.setVisibility(View.VISIBLE);
        llOtpis.setVisibility(View.GONE);

        // podesi switch
        switchOtpis = findViewById(R.id.switchOtpis);
        // Both branches end with resetView(true), so toggling the switch drops the article on
        // screen and, under the scanner settings, reopens the camera scanner.
        switchOtpis.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llTrebujIzMag.setVisibility(View.GONE);
                    llRaf.setVisibility(View.GONE);
                    llMinZal.setVisibility(View.GONE);
                    llOtpis.setVisibility(View.VISIBLE);
                    resetView(true);
                } else {
                    if (is_raf) {
                        llTrebujIzMag.setVisibility(View.GONE);
                        llRaf.setVisibility(View.VISIBLE);
                    } else {
                        llTrebujIzMag.setVisibility(View.VISIBLE);
                        llRaf.setVisibility(View.GONE);
                    }

                    llMinZal.setVisibility(View.VISIBLE);
                    llOtpis.setVisibility(View.GONE);
                    resetView(true);
                }
            }
        });

        // layout za view artikla
        llPodaci = (LinearLayout) findViewById(R.id.llPodaci);

        // editTextBarkod i vezani event listener
        editTextBarkod = (EditText) findViewById(R.id.editTextBarkod);
        editTextObjekat = (EditText) findViewById(R.id.editTextObjekat);

        // bez softverske tastature ako nije ukljucena u postavkama
        if (!fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
            editTextBarkod.setInputType(InputType.TYPE_NULL);
            editTextBarkod.setRawInputType(InputType.TYPE_NULL);
            editTextBarkod.setFocusable(true);
            editTextBarkod.setShowSoftInputOnFocus(false);
        }

        editTextTrebujIzMagacina = (EditText) findViewById(R.id.editTextTrebujIzMagacina);
        editTextMinZal = (EditText) findViewById(R.id.editTextMinZal);
        editTextOtpis = (EditText) findViewById(R.id.editTextOtpis);
        editTextRaf = findViewById(R.id.editTextRaf);
        // Fills the shelf field with the stored shelf value; in onCreate this is the field's
        // starting value.
        editTextRaf.setText(predefinisan_raf);

        // enter na polju otpisa pokrece upis otpisa
        editTextOtpis.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    buttonOtpis.performClick();
                    return true;
                }
                return false;
            }
        });

        // Same keyboard suppression as for the barcode field, applied to the warehouse-request
        // quantity.
        if (!fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
            editTextTrebujIzMagacina.setInputType(InputType.TYPE_NULL);
            editTextTrebujIzMagacina.setRawInputType(InputType.TYPE_NULL);
            editTextTrebujIzMagacina.setFocusable(true);
            editTextTrebujIzMagacina.setShowSoftInputOnFocus(false);
        }

        textViewCena = (TextView) findViewById(R.id.textViewCena);
        textViewArtikalNaziv = (TextView) findViewById(R.id.textViewArtikalNaziv);
        textViewSifra = (TextView) findViewById(R.id.textViewSifra);
        textViewJM = (TextView) findViewById(R.id.textViewJM);
        textViewKP = (TextView) findViewById(R.id.textViewKP);
        textViewPal = (TextView) findViewById(R.id.textViewPal);
        textViewTP = (TextView) findViewById(R.id.textViewTP);

        // menjanje pozadinske boje na fokusu
        editTextTrebujIzMagacina.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editTextTrebujIzMagacina.setBackgroundResource(R.drawable.m_edittext2);
                    if (fn.getSharedPrefs("koristi_tastaturu").equals("1"))
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                } else
                    editTextTrebujIzMagacina.setBackgroundResource(R.drawable.m_edittext);
            }
        });

        // On Enter, an empty value or a value of only digits sends the request. Anything else,
        // such as "2.5", only shows an error beep. Returning true stops the Enter key from
        // reaching default handling.
        editTextTrebujIzMagacina.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (editTextTrebujIzMagacina.getText().toString().trim().equals("") || editTextTrebujIzMagacina.getText().toString().trim().matches(regexStr)) {
                        upisiTrebujIzMagacina();
                    } else
                        fn.poruka("Možete uneti samo ceo broj", "short", "beep_error");
                    return true;
                }
                return false;
            }
        });

        // Focusing the field clears it, so the minimum stock that pronadjiStavku loaded is removed
        // as soon as the user enters the field.
        editTextMinZal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editTextMinZal.setText("");
                    editTextMinZal.setBackgroundResource(R.drawable.m_edittext2);
                    if (fn.getSharedPrefs("koristi_tastaturu").equals("1"))
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                } else editTextMinZal.setBackgroundResource(R.drawable.m_edittext);
            }
        });

        if (!fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
            editTextMinZal.setInputType(InputType.TYPE_NULL);
            editTextMinZal.setRawInputType(InputType.TYPE_NULL);
            editTextMinZal.setFocusable(true);
            editTextMinZal.setShowSoftInputOnFocus(false);
        }

        // On Enter, the value is accepted when it is empty or only digits, using the same check as
        // the warehouse-request field.
        editTextMinZal.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (editTextMinZal.getText().toString().trim().equals("") || editTextMinZal.getText().toString().trim().matches(regexStr)) {
                        upisiMinimalnuZalihu();
                    } else
                        fn.poruka("Možete uneti samo ceo broj", "short", "beep_error");
                    return true;
                }
                return false;
            }
        });

        // The regex here also passes an empty field. The soft keyboard is hidden before sending
        // only when keyboard use is enabled.
        buttonTrebuj = (Button) findViewById(R.id.buttonTrebuj);
        buttonTrebuj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg1) {
                if (editTextTrebujIzMagacina.getText().toString().trim().matches(regexStr)) {
                    if (fn.getSharedPrefs("koristi_tastaturu").equals("1"))
                        hideKeyboard(thisActivity);
                    upisiTrebujIzMagacina();
                } else
                    fn.poruka("Možete uneti samo ceo broj", "short", "beep_error");
            }
        });

        // Selecting all on focus means the next typed character replaces the coordinate part
        // instead of appending to it. The same pattern is used for stub and sprat.
        editTextRed = (EditText) findViewById(R.id.editTextRed);
        editTextRed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editTextRed.setBackgroundResource(R.drawable.m_edittext2);
                    editTextRed.setSelectAllOnFocus(true);
                    editTextRed.selectAll();
                } else {
                    editTextRed.setBackgroundResource(R.drawable.m_edittext);
                }
            }
        });

        editTextStub = (EditText) findViewById(R.id.editTextStub);
        editTextStub.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editTextStub.setBackgroundResource(R.drawable.m_edittext2);
                    editTextStub.setSelectAllOnFocus(true);
                    editTextStub.selectAll();
                } else {
                    editTextStub.setBackgroundResource(R.drawable.m_edittext);
                }
            }
        });

        editTextSprat = (EditText) findViewById(R.id.editTextSprat);
        editTextSprat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editTextSprat.setBackgroundResource(R.drawable.m_edittext2);
                    editTextSprat.setSelectAllOnFocus(true);
                    editTextSprat.selectAll();
                } else {
                    editTextSprat.setBackgroundResource(R.drawable.m_edittext);
                    editTextSprat.selectAll();
                }
            }
        });

        // neophodne reference
        textViewMasa = (TextView) findViewById(R.id.textViewMasa);
        textViewCena = (TextView) findViewById(R.id.textViewCena);
        textViewVPCena = (TextView) findViewById(R.id.textViewVPCena);
        textViewZaliha = (TextView) findViewById(R.id.textViewZaliha);
        textViewVPZaliha = (TextView) findViewById(R.id.textViewVPZaliha);
        textViewSrednjiIzlaz = (TextView) findViewById(R.id.textViewSrednjiIzlaz);
        textViewPoslednjaMarkica = (TextView) findViewById(R.id.textViewPoslednjaMarkica);

        // Clears the current article and allows the scanner to reopen, as buttonResetView does
        // below.
        buttonReset = (Button) findViewById(R.id.buttonReset);
        buttonReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetView(true);
            }
        });

        buttonReset = (Button) findViewById(R.id.buttonReset);

        // Saves each reset checkbox as "1" or "" before closing. onCreate later treats any
        // non-empty value as checked, and onBackPressed does the same saving.
        buttonZatvori = (Button) findViewById(R.id.buttonZatvori);
        buttonZatvori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg1) {
                fn.setStringSharedPrefs("reset_na_markicu", checkBoxMarkica.isChecked() ? "1" : "");
                fn.setStringSharedPrefs("reset_na_trebuj_iz_mag", checkBoxTrebuj.isChecked() ? "1" : "");
                fn.setStringSharedPrefs("reset_na_minzal", checkBoxMinzal.isChecked() ? "1" : "");
                thisActivity.finish();
            }
        });

        buttonResetView = (Button) findViewById(R.id.buttonResetView);
        buttonResetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetView(true);
            }
        });

        // Enter starts the lookup. Returning false lets the key event continue to default
        // handling.
        editTextBarkod.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                // if the keyEvent is a key-down event on the "enter" button
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // perform action
                    if (fn.getSharedPrefs("koristi_tastaturu").equals("1"))
                        hideKeyboard(thisActivity);
                    onBarkodEnter();
                }
                return false;
            }
        });

        editTextBarkod.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
                    if (fn.getSharedPrefs("koristi_tastaturu").equals("1"))
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                } else
                    editTextBarkod.setBackgroundResource(R.drawable.m_edittext);
            }
        });

        // A long press opens the name search for the current object with request code 1. The
        // chosen code comes back through onActivityResult.
        editTextBarkod.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent i = new Intent(thisActivity, PretragaPoNazivuActivity.class);
                i.putExtra("magacin", editTextObjekat.getText().toString().trim());
                i.putExtra("remote", "1");
                startActivityForResult(i, 1);
                return false;
            }
        });

        // The label button is hidden until a lookup succeeds, and resetView hides it again.
        buttonNapraviMarkicu = (Button) findViewById(R.id.buttonNapraviMarkicu);
        buttonNapraviMarkicu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg1) {
                upisiMarkicu();
            }
        });

        editTextObjekat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    editTextObjekat.setBackgroundResource(R.drawable.m_edittext2);
                else
                    editTextObjekat.setBackgroundResource(R.drawable.m_edittext);
            }
        });

        // ucitaj postavke
        if (!fn.getSharedPrefs("reset_na_markicu").equals(""))
            checkBoxMarkica.setChecked(true);

        if (!fn.getSharedPrefs("reset_na_trebuj_iz_mag").equals(""))
            checkBoxTrebuj.setChecked(true);

        if (!fn.getSharedPrefs("reset_na_minzal").equals(""))
            checkBoxMinzal.setChecked(true);

        // The last object used in a successful lookup is restored. If it is empty, focus starts on
        // the object field; otherwise it starts on a cleared barcode field.
        editTextObjekat.setText(fn.getSharedPrefs("objekat"));

        if (editTextObjekat.getText().toString().trim().length() == 0)
            editTextObjekat.requestFocus();
        else {
            editTextBarkod.setText("");
            editTextBarkod.requestFocus();
        }

        // Both scanner buttons open the same camera scanning screen.
        buttonSkener = (Button) findViewById(R.id.buttonSkener);
        buttonSkener2 = (Button) findViewById(R.id.buttonSkener2);
        buttonSkener.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg1) {
                PokreniSkener();
            }
        });

        buttonSkener2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg1) {
                PokreniSkener();
            }
        });

        // Accepts an empty value or only digits before sending, matching the Enter handler on the
        // field.
        buttonMinzal = (Button) findViewById(R.id.buttonMinZal);
        buttonMinzal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg1) {
                if (editTextMinZal.getText().toString().trim().equals("") || editTextMinZal.getText().toString().trim().matches(regexStr)) {
                    upisiMinimalnuZalihu();
                } else
                    fn.poruka("Možete uneti samo ceo broj", "short", "beep_error");
            }
        });

        // parseDouble here only checks the input; getBody parses it again when the request is
        // sent. For example, "2.5" and "3" pass, while "2,5" and an empty field show the error
        // message.
        buttonOtpis = (Button) findViewById(R.id.buttonOtpis);
        buttonOtpis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg1) {
                try {
                    Double.parseDouble(editTextOtpis.getText().toString().trim());
                    // upisi otpis
                    upisiOtpis();
                } catch (Exception ex) {
                    fn.poruka("Možete uneti samo ceo ili decimalni broj", "short", "beep_error");
                }
            }
        });

        // The field value is stored in predefinisan_raf before sending, so the shelf value set
        // here is kept on the screen.
        buttonRaf = (Button) findViewById(R.id.buttonRaf);
        buttonRaf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg1) {
                try {
                    predefinisan_raf = editTextRaf.getText().toString().trim();
                    upisiRaf();
                } catch (Exception ex) {
                    fn.poruka("Možete uneti samo ceo ili decimalni broj", "short", "beep_error");
                }
            }
        });

        // Sends the three coordinate fields as one right-aligned string built in upisiKoord's
        // getBody.
        buttonSetKoord = (Button) findViewById(R.id.buttonSetKoord);
        buttonSetKoord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg1) {
                try {
                    upisiKoord();
                } catch (Exception ex) {
                    fn.poruka("Greska", "short", "beep_error");
                }
            }
        });

    }

    /**
     * Request code 1 returns from the name search with an article code under "sifra". Request code
     * 2 returns from the camera scanner with a code under "barkod". In both cases the code is put
     * into the barcode field and onBarkodEnter runs 500 ms later on the handler.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String s = data.getStringExtra("sifra");
                editTextBarkod.setText(s);
                editTextBarkod.requestFocus();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        onBarkodEnter();
                    }
                }, 500);
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                String barcode_data = data.getStringExtra("barkod");
                editTextBarkod.setText(barcode_data);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        onBarkodEnter();
                    }
                }, 500);
            }

            // A cancelled scan resets with pokusajSkena false. Otherwise, with the scanner
            // checkbox set, resetView would open the scanner again right after it was closed.
            if (resultCode == Activity.RESULT_CANCELED) {
                resetView(false);
            }
        }
    }

    /**
     * Validates the object and the entered code, then either opens the name search or starts the
     * article lookup. Always returns true; the callers ignore the value.
     */
    private boolean onBarkodEnter() {
        // trazenje artikla ili upis
        if (editTextObjekat.getText().toString().trim().length() != 2) {
            fn.poruka("Upišite broj objekta za koji se vrši provera", "short", "beep_error");
            editTextObjekat.setText("");
            editTextObjekat.requestFocus();
        } else if (editTextBarkod.getText().toString().trim().equals("0") || editTextBarkod.getText().toString().trim().equals("*") || editTextBarkod.getText().toString().trim().equals("#")) {
            Intent i = new Intent(thisActivity, PretragaPoNazivuActivity.class);
            i.putExtra("magacin", editTextObjekat.getText().toString().trim());
            i.putExtra("remote", "1");
            startActivityForResult(i, 1);
        } else {
            if (editTextBarkod.getText().toString().trim().length() > 0) {
                // Storing the object only after a non-empty code is entered means the next
                // onCreate restores the last object actually used.
                fn.setStringSharedPrefs("objekat", editTextObjekat.getText().toString().trim());
                robaZaUpis = new Roba();
                robaZaUpis.setRo_sifra(editTextBarkod.getText().toString().trim());
                robaZaUpis.setRo_magacin(editTextObjekat.getText().toString().trim());
                // A new article starts with an empty outcome suffix, so "Trebovano" or "Markica
                // upisana" from the previous article cannot trigger a reset.
                status_stavke = "";
                fn.poruka("", "", "beep");
                pronadjiStavku();

                // srednji izlaz
                textViewSrednjiIzlaz.setText("");
                // pronadji srednji izlaz
                if (Fn.getDozvola("PDASrednjiIzlaz").equals("1"))
                    pronadjiSrednjiIzlaz();
            } else {
                fn.poruka("Upišite šifru ili barkod artikla", "short", "beep_error");
                resetView(true);
            }
        }
        return true;
    }


    /**
     * Saves the three reset checkbox states, as buttonZatvori does, then closes the screen.
     */
    @Override
    public void onBackPressed() {
        fn.setStringSharedPrefs("reset_na_markicu", checkBoxMarkica.isChecked() ? "1" : "");
        fn.setStringSharedPrefs("reset_na_trebuj_iz_mag", checkBoxTrebuj.isChecked() ? "1" : "");
        fn.setStringSharedPrefs("reset_na_minzal", checkBoxMinzal.isChecked() ? "1" : "");
        finish();
    }

    /**
     * Stops the Volley queue's dispatchers so that queued requests are not processed after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }


    ///////////////////////////////////////////////////////////
    ///////PRETRAGA STAVKE/////////////////////////////////////
    ///////////////////////////////////////////////////////////

    private void pronadjiStavku() {
        // Fetches the article for the entered code and object from get_stavka_detalji, then fills
        // every detail field and moves focus to the next input. Nothing is sent and no dialog
        // opens when fn.connected reports no connection.
        if (!fn.connected(true)) return;

        // The dialog is shown before queueing. Every path through both callbacks, including the
        // exception path, dismisses it.
        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.mpobj_preuzimanje), SweetAlertDialog.PROGRESS_TYPE);
        StringRequest sr = new StringRequest(Request.Method.POST, baseUrl + "api/roba/get_stavka_detalji", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "response:" + response);
                try {
                    Gson gson = new Gson();
                    robaZaKontrolu = gson.fromJson(response, Roba.class);
                    // A response whose ro_sifra is null counts as "article not found". It gets an
                    // error beep and a reset instead of filling the view.
                    if (robaZaKontrolu.getRo_sifra() != null) {
                        textViewArtikalNaziv.setText(robaZaKontrolu.getRo_naziv());
                        textViewSifra.setText(robaZaKontrolu.getRo_sifra());
                        textViewJM.setText(robaZaKontrolu.getRo_jm());
                        textViewKP.setText("" + df2.format(robaZaKontrolu.getRo_pak()));
                        textViewTP.setText("" + df2.format(robaZaKontrolu.getRo_tp()));
                        textViewPal.setText("" + df2.format(robaZaKontrolu.getRo_tppal()));
                        textViewRaf.setText(robaZaKontrolu.getMp_raf());

                        // The stored coordinate is split after trimming: the first character goes
                        // to red, the second and third to stub, and the rest to sprat. For
                        // example, "B053" gives red "B", stub "05" and sprat "3", and "B0" gives
                        // red "B", stub "0" and an empty sprat.
                        if (robaZaKontrolu.getRo_koord().trim().length() >= 1)
                            editTextRed.setText(robaZaKontrolu.getRo_koord().trim().substring(0, 1));
                        else
                            editTextRed.setText("");

                        if (robaZaKontrolu.getRo_koord().trim().length() >= 2) {
                            editTextStub.setText(robaZaKontrolu.getRo_koord().trim().substring(1, 2));
                        } else {
                            editTextStub.setText("");
                        }

                        if (robaZaKontrolu.getRo_koord().trim().length() >= 3) {
                            editTextStub.setText(editTextStub.getText() + robaZaKontrolu.getRo_koord().trim().substring(2, 3));
                        }

                        if (robaZaKontrolu.getRo_koord().trim().length() >= 4)
                            editTextSprat.setText(robaZaKontrolu.getRo_koord().trim().substring(3));
                        else
                            editTextSprat.setText("");

                        textViewMasa.setText("" + df.format(robaZaKontrolu.getRo_masa()));
                        textViewCena.setText(df.format(robaZaKontrolu.getRo_mpcena()) + "\n" + df.format(robaZaKontrolu.getMp_nabavna()));
                        textViewVPCena.setText(df.format(robaZaKontrolu.getRo_magcena()));
                        // The first line shows the object's stock with its unit, and the second
                        // shows mp_nabrab followed by a percent sign, both through df2. For
                        // example, 12.0 and 15.0 show as "12 kom" and "15%" when mp_jm is "kom".
                        textViewZaliha.setText(df2.format(robaZaKontrolu.getMp_kol()) + " " + robaZaKontrolu.getMp_jm() + "\n" + df2.format(robaZaKontrolu.getMp_nabrab()) + "%");
                        textViewVPZaliha.setText(df2.format(robaZaKontrolu.getRo_kol()) + " " + robaZaKontrolu.getRo_jm());
                        editTextMinZal.setText(robaZaKontrolu.getMp_min());
                        editTextTrebujIzMagacina.setText("");
                        // This line records the scanned text, not the resolved article code. The
                        // write handlers later rebuild it with status_stavke appended.
                        textViewPoslednjaMarkica.setText("Poslednja stavka: " + editTextBarkod.getText().toString() + " " + textViewArtikalNaziv.getText().toString());

                        llPodaci.setVisibility(View.VISIBLE);
                        buttonNapraviMarkicu.setVisibility(View.VISIBLE);

                        progressWait.dismissWithAnimation();

                        // fokus na naredno polje
                        if (switchOtpis.isChecked()) {
                            editTextOtpis.setText("");
                            editTextOtpis.requestFocus();
                        } else {
                            if (checkBoxMarkica.isChecked())
                                buttonNapraviMarkicu.requestFocus();
                            else {
                                editTextTrebujIzMagacina.setText("");
                                editTextTrebujIzMagacina.requestFocus();
                            }
                        }
                    } else {
                        progressWait.dismissWithAnimation();
                        fn.poruka(getResources().getString(R.string.markice_izlog_nema), "short", "beep_error");
                        editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
                        resetView(true);
                    }
                } catch (Exception ex) {
                    progressWait.dismissWithAnimation();
                    llPodaci.setVisibility(View.INVISIBLE);
                    fn.appendLog("Kontrola i porucivanje: " + ex.toString());
                    Log.d(TAG, ex.toString());
                    new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getResources().getString(R.string.greska))
                            .setContentText(getResources().getString(R.string.markice_izlog_greska))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is classified by searching its toString() for "TimeoutError",
                // "AuthFailureError" or "UnknownHost". Each match selects a localized message, and
                // any other error is shown as its raw text.
                progressWait.dismissWithAnimation();
                String errMsg = "";
                if (error.toString().contains("TimeoutError"))
                    errMsg = getResources().getString(R.string.server_timeout);
                else if (error.toString().contains("AuthFailureError"))
                    errMsg = getResources().getString(R.string.server_auth_error);
                else if (error.toString().contains("UnknownHost"))
                    errMsg = getResources().getString(R.string.server_bad_address);
                else
                    errMsg = error.toString();

                SweetAlertDialog pDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(errMsg)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                // The content text is widened to ten lines once the dialog is shown, so long raw
                // error texts are not cut to one line.
                pDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView contentText = (TextView) pDialog.findViewById(R.id.content_text);
                        contentText.setMaxLines(10);
                        contentText.setLines(10);
                        contentText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        contentText.setSingleLine(false);
                    }
                });
                pDialog.show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Volley calls getBody when it sends the request, so the code and object are read
                // from the fields at that moment. Both are sent trimmed.
                Map<String, String> params = new HashMap<String, String>();
                byte[] body = null;
                try {
                    JSONObject requestBody = new JSONObject();
                    requestBody.put("ro_sifra", editTextBarkod.getText().toString().trim());
                    requestBody.put("ro_magacin", editTextObjekat.getText().toString().trim());
                    // getBytes uses the platform default charset, which is UTF-8 on Android,
                    // matching the Content-Type header.
                    body = requestBody.toString().getBytes();
                } catch (JSONException je) {
                    je.printStackTrace();
                }
                return body;
            }

            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                // The token is read from preferences on every request, so a token stored after the
                // screen opened is still used.
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };
        // 20-second timeout, no retries and no backoff. A slow server produces one TimeoutError
        // instead of repeated posts.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                0.0F));
        requestQueue.add(sr);
    }


    ///////////////////////////////////////////////////////////
    ///////SREDNJI IZLAZ//////////////////////////////////////
    ///////////////////////////////////////////////////////////

    private void pronadjiSrednjiIzlaz() {
        // Fetches the article's mean output for the object and shows it in textViewSrednjiIzlaz.
        // It runs without a progress dialog. Parse failures and network errors are ignored, so the
        // line stays empty.
        if (!fn.connected(false)) return;
        StringRequest sr = new StringRequest(Request.Method.POST, baseUrl + "api/roba/get_srednji_izlaz", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    Roba r = gson.fromJson(response, Roba.class);
                    // The server returns the mean output in the ro_kol field of a Roba object. For
                    // example, 12.5 shows as "Srednji izlaz: 12.50".
                    double srednjiIzlaz = r.getRo_kol();
                    textViewSrednjiIzlaz.setText("Srednji izlaz: " + df.format(srednjiIzlaz));
                } catch (Exception ex) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                byte[] body = null;
                try {
                    JSONObject requestBody = new JSONObject();
                    requestBody.put("ro_sifra", editTextBarkod.getText().toString().trim());
                    requestBody.put("ro_magacin", editTextObjekat.getText().toString().trim());
                    body = requestBody.toString().getBytes();
                } catch (JSONException je) {
                    je.printStackTrace();
                }
                return body;
            }

            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                0.0F));
        requestQueue.add(sr);
    }

    ///////////////////////////////////////////////////////////
    ///////UPIS MARKICE///////////////////////////////////////
    ///////////////////////////////////////////////////////////

    private void upisiMarkicu() {
        // Posts a label request for the article code from textViewSifra and the current object.
        // The code comes from the lookup response, so the resolved article code is sent rather
        // than the raw scanned text.
        if (!fn.connected(true)) return;

        StringRequest sr = new StringRequest(Request.Method.POST, baseUrl + "api/roba/set_markica_mp", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "response:" + response);
                try {
                    Gson gson = new Gson();
                    StatusMessage sm = gson.fromJson(response, StatusMessage.class);
                    // A true st_status in the StatusMessage reply means success, and only then is
                    // " (Markica upisana)" added to the outcome text.
                    if (sm.isSt_status()) {
                        fn.poruka("", "", "beep_ok");
                        status_stavke += " (Markica upisana)";
                        textViewPoslednjaMarkica.setText("Poslednja stavka: " + editTextBarkod.getText().toString() + " " + textViewArtikalNaziv.getText().toString() + status_stavke);
                    } else
                        fn.poruka("Neuspeo upis markice", "long", "beep_error");

                    // This check runs whether or not the write succeeded. The form resets when the
                    // label checkbox is set or the article was already requested, for example when
                    // the line ends with " Trebovano: 5". Otherwise focus moves to the request
                    // quantity for the next step.
                    if (checkBoxMarkica.isChecked() || textViewPoslednjaMarkica.getText().toString().contains("Trebovano")) {
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                resetView(true);
                            }
                        }, 200);
                    } else {
                        editTextTrebujIzMagacina.requestFocus();
                    }
                } catch (Exception ex) {
                    new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getResources().getString(R.string.greska))
                            .setContentText(getResources().getString(R.string.markice_izlog_greska_upis))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same error classification and ten-line dialog as in pronadjiStavku; no progress
                // dialog is open here.
                String errMsg = "";
                if (error.toString().contains("TimeoutError"))
                    errMsg = getResources().getString(R.string.server_timeout);
                else if (error.toString().contains("AuthFailureError"))
                    errMsg = getResources().getString(R.string.server_auth_error);
                else if (error.toString().contains("UnknownHost"))
                    errMsg = getResources().getString(R.string.server_bad_address);
                else
                    errMsg = error.toString();

                SweetAlertDialog pDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(errMsg)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                pDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView contentText = (TextView) pDialog.findViewById(R.id.content_text);
                        contentText.setMaxLines(10);
                        contentText.setLines(10);
                        contentText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        contentText.setSingleLine(false);
                    }
                });
                pDialog.show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                byte[] body = null;
                try {
                    JSONObject requestBody = new JSONObject();
                    requestBody.put("ro_sifra", textViewSifra.getText().toString().trim());
                    requestBody.put("ro_magacin", editTextObjekat.getText().toString().trim());
                    body = requestBody.toString().getBytes();
                } catch (JSONException je) {
                    je.printStackTrace();
                }
                return body;
            }

            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };
        // Write requests use a 10-second timeout and no retries, which avoids posting the same
        // write twice.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                0.0F));
        requestQueue.add(sr);
    }

    ///////////////////////////////////////////////////////////
    ///////UPIS TREBOVANJA IZ MAGACINA////////////////////////
    ///////////////////////////////////////////////////////////

    private void upisiTrebujIzMagacina() {
        // Posts a warehouse request for the looked-up article with the typed quantity. The object
        // is not included in the body.
        if (!fn.connected(true)) return;

        StringRequest sr = new StringRequest(Request.Method.POST, baseUrl + "api/predpr/trebovanje_upis", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "response:" + response);
                editTextTrebujIzMagacina.getText().toString().trim();
                try {
                    Gson gson = new Gson();
                    StatusMessage sm = gson.fromJson(response, StatusMessage.class);
                    if (sm.isSt_status()) {
                        fn.poruka("", "short", "beep_ok");
                        // The quantity is read again from the field when the reply arrives. For
                        // example, 5 adds " Trebovano: 5" to the outcome line.
                        status_stavke += " Trebovano: " + editTextTrebujIzMagacina.getText().toString();
                        textViewPoslednjaMarkica.setText("Poslednja stavka: " + editTextBarkod.getText().toString() + " " + textViewArtikalNaziv.getText().toString() + status_stavke);
                    } else
                        fn.poruka("Neuspeo upis stavke", "long", "beep_error");

                    // Resets when the request checkbox is set or a label was already written for
                    // this article. Together with the label handler, this means doing both actions
                    // resets the form whichever comes second.
                    if (checkBoxTrebuj.isChecked() || textViewPoslednjaMarkica.getText().toString().contains("Markica upisana")) {
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                resetView(true);
                            }
                        }, 200);
                    }
                } catch (Exception ex) {
                    new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getResources().getString(R.string.greska))
                            .setContentText(getResources().getString(R.string.markice_izlog_greska_upis))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errMsg = "";
                if (error.toString().contains("TimeoutError"))
                    errMsg = getResources().getString(R.string.server_timeout);
                else if (error.toString().contains("AuthFailureError"))
                    errMsg = getResources().getString(R.string.server_auth_error);
                else if (error.toString().contains("UnknownHost"))
                    errMsg = getResources().getString(R.string.server_bad_address);
                else
                    errMsg = error.toString();

                SweetAlertDialog pDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(errMsg)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                pDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView contentText = (TextView) pDialog.findViewById(R.id.content_text);
                        contentText.setMaxLines(10);
                        contentText.setLines(10);
                        contentText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        contentText.setSingleLine(false);
                    }
                });
                pDialog.show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                byte[] body = null;
                try {
                    JSONObject requestBody = new JSONObject();
                    // ro_kol is sent as the trimmed text exactly as typed, without conversion to a
                    // number.
                    requestBody.put("ro_sifra", textViewSifra.getText().toString().trim());
                    requestBody.put("ro_kol", editTextTrebujIzMagacina.getText().toString().trim());
                    body = requestBody.toString().getBytes();
                } catch (JSONException je) {
                    je.printStackTrace();
                }
                return body;
            }

            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                0.0F));
        requestQueue.add(sr);
    }

    ///////////////////////////////////////////////////////////
    ///////UPIS MINIMALNE ZALIHE//////////////////////////////
    ///////////////////////////////////////////////////////////

    private void upisiMinimalnuZalihu() {
        // Posts the minimum stock for the looked-up article at the current object.
        if (!fn.connected(true)) return;
        StringRequest sr = new StringRequest(Request.Method.POST, baseUrl + "api/roba/minzal_upis", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "response:" + response);
                try {
                    Gson gson = new Gson();
                    StatusMessage sm = gson.fromJson(response, StatusMessage.class);
                    // On success, focus goes to the label button when the min-stock reset checkbox
                    // is set, and to the request quantity otherwise. On failure, focus stays where
                    // it was.
                    if (sm.isSt_status()) {
                        fn.poruka("Minimalna zaliha upisana", "short", "beep_ok_2");
                        if (checkBoxMinzal.isChecked())
                            buttonNapraviMarkicu.requestFocus();
                        else
                            editTextTrebujIzMagacina.requestFocus();
                    } else
                        fn.poruka("Neuspeo upis minimalne zalihe", "long", "beep_error");

                    // With the checkbox set, the form resets 200 ms later even after a failed
                    // write, replacing the focus chosen above.
                    if (checkBoxMinzal.isChecked()) {
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                resetView(true);
                            }
                        }, 200);
                    }
                } catch (Exception ex) {
                    new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getResources().getString(R.string.greska))
                            .setContentText(getResources().getString(R.string.markice_izlog_greska_upis))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errMsg = "";
                if (error.toString().contains("TimeoutError"))
                    errMsg = getResources().getString(R.string.server_timeout);
                else if (error.toString().contains("AuthFailureError"))
                    errMsg = getResources().getString(R.string.server_auth_error);
                else if (error.toString().contains("UnknownHost"))
                    errMsg = getResources().getString(R.string.server_bad_address);
                else
                    errMsg = error.toString();

                SweetAlertDialog pDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(errMsg)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                pDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView contentText = (TextView) pDialog.findViewById(R.id.content_text);
                        contentText.setMaxLines(10);
                        contentText.setLines(10);
                        contentText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        contentText.setSingleLine(false);
                    }
                });
                pDialog.show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The field is converted to an int and back to text, so "007" is sent as "7".
                int minZal = Integer.parseInt(editTextMinZal.getText().toString().trim());
                byte[] body = null;
                try {
                    JSONObject requestBody = new JSONObject();
                    requestBody.put("mp_obj", editTextObjekat.getText().toString().trim());
                    requestBody.put("ro_sifra", textViewSifra.getText().toString().trim());
                    requestBody.put("mp_min", String.valueOf(minZal));
                    body = requestBody.toString().getBytes();
                } catch (JSONException je) {
                    je.printStackTrace();
                }
                return body;
            }

            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                0.0F));
        requestQueue.add(sr);
    }

    ///////////////////////////////////////////////////////////
    ///////UPIS OTPISA////////////////////////////////////////
    ///////////////////////////////////////////////////////////

    private void upisiOtpis() {
        // Posts a write-off quantity for the looked-up article at the current object.
        if (!fn.connected(true)) return;
        StringRequest sr = new StringRequest(Request.Method.POST, baseUrl + "api/predpr/otpis_upis", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "response:" + response);
                try {
                    Gson gson = new Gson();
                    StatusMessage sm = gson.fromJson(response, StatusMessage.class);
                    if (sm.isSt_status()) {
                        fn.poruka("Otpis upisan", "short", "beep_ok_2");
                    } else
                        fn.poruka("Neuspeo upis otpisa", "long", "beep_error");

                    // Unlike the other writes, the write-off always resets the form afterwards,
                    // whatever the checkboxes and whether or not the server accepted it.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            resetView(true);
                        }
                    }, 200);

                } catch (Exception ex) {
                    new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getResources().getString(R.string.greska))
                            .setContentText(getResources().getString(R.string.markice_izlog_greska_upis))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errMsg = "";
                if (error.toString().contains("TimeoutError"))
                    errMsg = getResources().getString(R.string.server_timeout);
                else if (error.toString().contains("AuthFailureError"))
                    errMsg = getResources().getString(R.string.server_auth_error);
                else if (error.toString().contains("UnknownHost"))
                    errMsg = getResources().getString(R.string.server_bad_address);
                else
                    errMsg = error.toString();

                SweetAlertDialog pDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(errMsg)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                pDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView contentText = (TextView) pDialog.findViewById(R.id.content_text);
                        contentText.setMaxLines(10);
                        contentText.setLines(10);
                        contentText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        contentText.setSingleLine(false);
                    }
                });
                pDialog.show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The quantity is sent as the text form of a double. For example, "3" is sent as
                // "3.0" and "2.50" as "2.5".
                double otpis = Double.parseDouble(editTextOtpis.getText().toString().trim());
                byte[] body = null;
                try {
                    JSONObject requestBody = new JSONObject();
                    requestBody.put("mp_obj", editTextObjekat.getText().toString().trim());
                    requestBody.put("ro_sifra", textViewSifra.getText().toString().trim());
                    requestBody.put("otpis", String.valueOf(otpis));
                    body = requestBody.toString().getBytes();
                } catch (JSONException je) {
                    je.printStackTrace();
                }
                return body;
            }

            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                0.0F));
        requestQueue.add(sr);
    }

    ///////////////////////////////////////////////////////////
    ///////UPIS RAFA//////////////////////////////////////////
    ///////////////////////////////////////////////////////////

    private void upisiRaf() {
        // Posts the shelf value from editTextRaf for the looked-up article at the current object.
        if (!fn.connected(true)) return;
        StringRequest sr = new StringRequest(Request.Method.POST, baseUrl + "api/roba/set_raf", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "response:" + response);
                try {
                    Gson gson = new Gson();
                    StatusMessage sm = gson.fromJson(response, StatusMessage.class);
                    if (sm.isSt_status()) {
                        status_stavke += " (Raf upisan)";
                        textViewPoslednjaMarkica.setText("Poslednja stavka: " + editTextBarkod.getText().toString() + " " + textViewArtikalNaziv.getText().toString() + status_stavke);

                        fn.poruka("", "", "beep_ok");

                        // Resets depend on checkBoxTrebuj, which onCreate relabels "RAF resetuje"
                        // in shelf mode. A failed write never resets.
                        if (checkBoxTrebuj.isChecked()) {
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    resetView(true);
                                }
                            }, 200);
                        }
                    } else
                        fn.poruka("Neuspeo upis rafa", "long", "beep_error");

                } catch (Exception ex) {
                    new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getResources().getString(R.string.greska))
                            .setContentText(getResources().getString(R.string.markice_izlog_greska_upis))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errMsg = "";
                if (error.toString().contains("TimeoutError"))
                    errMsg = getResources().getString(R.string.server_timeout);
                else if (error.toString().contains("AuthFailureError"))
                    errMsg = getResources().getString(R.string.server_auth_error);
                else if (error.toString().contains("UnknownHost"))
                    errMsg = getResources().getString(R.string.server_bad_address);
                else
                    errMsg = error.toString();

                SweetAlertDialog pDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(errMsg)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                pDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView contentText = (TextView) pDialog.findViewById(R.id.content_text);
                        contentText.setMaxLines(10);
                        contentText.setLines(10);
                        contentText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        contentText.setSingleLine(false);
                    }
                });
                pDialog.show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                byte[] body = null;
                try {
                    JSONObject requestBody = new JSONObject();
                    requestBody.put("ro_magacin", editTextObjekat.getText().toString().trim());
                    requestBody.put("ro_sifra", textViewSifra.getText().toString().trim());
                    requestBody.put("mp_raf", editTextRaf.getText().toString().trim());
                    body = requestBody.toString().getBytes();
                } catch (JSONException je) {
                    je.printStackTrace();
                }
                return body;
            }

            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                0.0F));
        requestQueue.add(sr);
    }

    ///////////////////////////////////////////////////////////
    ///////UPIS KOORDINATE////////////////////////////////////
    ///////////////////////////////////////////////////////////

    private void upisiKoord() {
        // Posts the location coordinate assembled from the red, stub and sprat fields for the
        // looked-up article. The object is not part of the body.
        if (!fn.connected(true)) return;
        StringRequest sr = new StringRequest(Request.Method.POST, baseUrl + "api/roba/set_koord", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "response:" + response);
                try {
                    Gson gson = new Gson();
                    StatusMessage sm = gson.fromJson(response, StatusMessage.class);
                    if (sm.isSt_status()) {
                        fn.poruka("", "", "beep_ok");

                        // Coordinate resets also follow checkBoxTrebuj, and only after a
                        // successful write.
                        if (checkBoxTrebuj.isChecked()) {
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    resetView(true);
                                }
                            }, 200);
                        }
                    } else
                        fn.poruka("Neuspeo upis koordinate", "long", "beep_error");

                } catch (Exception ex) {
                    new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getResources().getString(R.string.greska))
                            .setContentText(getResources().getString(R.string.markice_izlog_greska_upis))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errMsg = "";
                if (error.toString().contains("TimeoutError"))
                    errMsg = getResources().getString(R.string.server_timeout);
                else if (error.toString().contains("AuthFailureError"))
                    errMsg = getResources().getString(R.string.server_auth_error);
                else if (error.toString().contains("UnknownHost"))
                    errMsg = getResources().getString(R.string.server_bad_address);
                else
                    errMsg = error.toString();

                SweetAlertDialog pDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(errMsg)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                pDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView contentText = (TextView) pDialog.findViewById(R.id.content_text);
                        contentText.setMaxLines(10);
                        contentText.setLines(10);
                        contentText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        contentText.setSingleLine(false);
                    }
                });
                pDialog.show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                String red = editTextRed.getText().toString().trim();
                String stub = editTextStub.getText().toString().trim();
                String sprat = editTextSprat.getText().toString().trim();

                // poravnanje udesno: red 1, stub 2, sprat 1 znak
                String space = " ";
                // Taking the substring after the part's length leaves exactly the number of spaces
                // needed to fill the width. The widths are red 1, stub 2 and sprat 1.
                String r = space.substring(red.length()) + red;

                space = "  ";
                String s = space.substring(stub.length()) + stub;

                space = " ";
                String o = space.substring(sprat.length()) + sprat;

                // The result is always four characters for parts within their widths. For example,
                // red "B", stub "5" and sprat "3" give "B 53", and an empty red with stub "12" and
                // sprat "4" gives " 124".
                String koord = r + s + o;

                byte[] body = null;
                try {
                    JSONObject requestBody = new JSONObject();
                    requestBody.put("ro_sifra", textViewSifra.getText().toString().trim());
                    requestBody.put("ro_koord", koord);
                    body = requestBody.toString().getBytes();
                } catch (JSONException je) {
                    je.printStackTrace();
                }
                return body;
            }

            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                0.0F));
        requestQueue.add(sr);
    }

    ///////////////////////////////////////////////////////////
    ///////RESET VIEW/////////////////////////////////////////
    ///////////////////////////////////////////////////////////

    private void resetView(boolean pokusajSkena) {
        // Clears the article view and prepares the barcode field for the next code. The background
        // changes at once, while the clearing runs 200 ms later. When pokusajSkena is true, the
        // keyboard preference is "1" and the scanner checkbox is set, the camera scanner is opened
        // as well.
        editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
        handler.postDelayed(new Runnable() {
            public void run() {
                llPodaci.setVisibility(View.INVISIBLE);
                buttonNapraviMarkicu.setVisibility(View.INVISIBLE);
                // The request, min-stock and write-off fields, the last-item line and
                // status_stavke are not touched here. pronadjiStavku and onBarkodEnter reset them
                // on the next lookup.
                textViewArtikalNaziv.setText("");
                editTextRed.setText("");
                editTextStub.setText("");
                editTextSprat.setText("");
                editTextBarkod.setText("");
                editTextBarkod.setEnabled(true);
                editTextBarkod.requestFocus();

                // pokreni skener
                if (pokusajSkena && fn.getSharedPrefs("koristi_tastaturu").equals("1") && checkBoxKoristiSkener.isChecked())
                    PokreniSkener();
            }
        }, 200);
        // Focus is also requested right away, so the barcode field can take input before the
        // delayed clearing runs.
        editTextBarkod.requestFocus();
    }


    ///////////////////////////////////////////////////////////
    ///////TASTATURA//////////////////////////////////////////
    ///////////////////////////////////////////////////////////

    public static void hideKeyboard(Activity activity) {
        // Hides the soft keyboard using the window token of the focused view, or of a newly
        // created view when nothing has focus.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    ///////////////////////////////////////////////////////////
    ///////SKENER/////////////////////////////////////////////
    ///////////////////////////////////////////////////////////

    private void PokreniSkener() {
        // Request code 2 sends the scanned code back to onActivityResult under "barkod".
        Intent i = new Intent(thisActivity, BarcodeScanningActivity.class);
        startActivityForResult(i, 2);
    }

}
