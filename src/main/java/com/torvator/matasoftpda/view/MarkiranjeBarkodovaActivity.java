package com.torvator.matasoftpda.view;

import android.app.Activity;
import android.content.DialogInterface;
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
import android.widget.EditText;
import android.widget.TextView;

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
import com.google.gson.Gson;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.entity.Roba;
import com.torvator.matasoftpda.entity.StatusMessage;
import com.torvator.matasoftpda.utils.Fn;

import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkiranjeBarkodovaActivity extends AppCompatActivity {
    private static String TAG = "APP";
    /** controls on the form*/
    EditText editTextBarkod;
    EditText editTextNovBarkod;
    Button buttonReset;
    Button buttonUpisiBarkod;
    TextView textViewArtikalNaziv;
    TextView textViewPoslednjiArtikal;
    /** miscellaneous variables*/
    private MarkiranjeBarkodovaActivity thisActivity ;// local instance of this Activity
    private Handler handler = new Handler(); // handler for time for some delayed stuff
    private SweetAlertDialog progressWait; //displays during processing
    private Vibrator vibrator; // device vibrator
    private RequestQueue requestQueue; // Volley HTTP request Queue
    private Fn fn; // App helper function
    private Roba robaZaUpis = new Roba(); // Stavka which we are going to mark
    private Roba robaZaKontrolu; // item returned by the lookup
    private String baseUrl = ""; // configured in SharedPrefs
    private String status_stavke = ""; // status of the current item

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        thisActivity = this;
        fn = new Fn(thisActivity);
        baseUrl = "http://" + fn.getSharedPrefs("server") + "/";

        // enable screen orientation to be changed
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        // disable screen from light off
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // enable vibrator
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // enable instance of Volley HTTP Request API
        requestQueue = Volley.newRequestQueue(this);
        // define decimal separator to be DOT
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator('.');

        setContentView(R.layout.activity_markiranje_barkodova);

        //initialize controls
        editTextBarkod = (EditText) findViewById(R.id.editTextBarkod);
        editTextNovBarkod = (EditText) findViewById(R.id.editTextNovBarkod);
        buttonReset = (Button) findViewById(R.id.buttonReset);
        buttonUpisiBarkod = (Button) findViewById(R.id.buttonUpisiBarkod);
        textViewArtikalNaziv = (TextView)findViewById(R.id.textViewArtikalNaziv);
        textViewPoslednjiArtikal = (TextView)findViewById(R.id.textViewPoslednjiArtikal);

        // if the keyboard is not enabled in settings, suppress the soft keyboard
        if(!fn.getSharedPrefs("koristi_tastaturu").equals("1")){
            editTextBarkod.setInputType(InputType.TYPE_NULL);
            editTextBarkod.setRawInputType(InputType.TYPE_NULL);
            editTextBarkod.setFocusable(true);
            editTextBarkod.setShowSoftInputOnFocus(false);
            editTextNovBarkod.setInputType(InputType.TYPE_NULL);
            editTextNovBarkod.setRawInputType(InputType.TYPE_NULL);
            editTextNovBarkod.setFocusable(true);
            editTextNovBarkod.setShowSoftInputOnFocus(false);
        }

        //trigger when barcode field loses/gains focus (highlights the field while it has focus)
        editTextBarkod.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
                    if(fn.getSharedPrefs("koristi_tastaturu").equals("1")){
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                } else {
                    editTextBarkod.setBackgroundResource(R.drawable.m_edittext);
                }
            }
        });

        // trigger when free-text field loses/gains focus (highlights the field while it has focus)
        editTextNovBarkod.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    editTextNovBarkod.setBackgroundResource(R.drawable.m_edittext2);
                    if(fn.getSharedPrefs("koristi_tastaturu").equals("1")){
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                } else {
                    editTextNovBarkod.setBackgroundResource(R.drawable.m_edittext);
                }
            }
        });

        //trigger when user physically presses ENTER on the barcode field - finds the Roba item
        editTextBarkod.setOnKeyListener(new View.OnKeyListener()
        {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            if(fn.getSharedPrefs("koristi_tastaturu").equals("1")){
                                hideKeyboard(thisActivity);
                            }
                            onBarkodEnter();
                            break;
                    }
                }
                return false;
            }
        });

        //trigger when user presses ENTER on new barcode free-text field - processes barcode assignment
        editTextNovBarkod.setOnKeyListener(new View.OnKeyListener()
        {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            if(fn.getSharedPrefs("koristi_tastaturu").equals("1")){
                                hideKeyboard(thisActivity);
                            }
                            upisiNovBarkod();
                            break;
                    }
                }
                return false;
            }
        });

        // Click on the reset button - clears all controls on screen, puts focus back to barcode field
        buttonReset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                resetView();
            }
        });

        // Click on the "UPISI BARKOD" button - trigger barcode assignment
        buttonUpisiBarkod.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                upisiNovBarkod();
            }
        });
    } // end of onCreate lifecycle hook

    // Assigns another barcode to the item
    private void upisiNovBarkod(){
        if(textViewArtikalNaziv.getText().toString().equals("")){
            fn.poruka("Prvo unesite šifru i stisnite ENTER!","long","error");
            return;
        }
        // Check if the item already has the entered barcode
        if(editTextNovBarkod.getText().toString().trim().length() > 0 && (textViewArtikalNaziv.getText().toString().trim() + "\n").contains("\n" + editTextNovBarkod.getText().toString().trim() + "\n")){
            fn.poruka("Barkod već postoji na artiklu!","long","error");

            handler.postDelayed(new Runnable() {
                public void run() {
                    editTextNovBarkod.selectAll();
                    editTextNovBarkod.requestFocus();
                }
            }, 300);

            return;
        }

        // Check if nu. of chars match 8 or 13 char barcode types
        if(editTextNovBarkod.getText().toString().trim().length() != 8 && editTextNovBarkod.getText().toString().trim().length() != 13){
            fn.poruka("Barkod mora sadržati 8 ili 13 cifara!","long","error");

            handler.postDelayed(new Runnable() {
                public void run() {
                    editTextNovBarkod.selectAll();
                    editTextNovBarkod.requestFocus();
                }
            }, 300);

            return;
        }

        if (!fn.connected(true))return; // no internet connection check

        // assemble call to /api/roba/set_barkod
        StringRequest jsonReq = new StringRequest(Request.Method.POST, baseUrl + "api/roba/set_barkod",
            new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Parse API response JSON to Java instance
                    StatusMessage statusMessage = new Gson().fromJson(response, StatusMessage.class);
                    if (statusMessage.isSt_status()) {
                        if (statusMessage.getSt_message().startsWith("#")) {
                            //here server sends hashmark back which means error
                            fn.poruka(statusMessage.getSt_message().substring(1),"long","beep_error");

                            //Return to barcode field and reset views
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    resetView();
                                }
                            }, 200);
                        } else {
                            // Good case, show alert with ok beep event
                            fn.poruka("","","beep_ok");

                            // Show the item and the new barcode in the "last item" view
                            textViewPoslednjiArtikal.setText("Poslednja stavka: " + textViewArtikalNaziv.getText().toString() + editTextNovBarkod.getText().toString().trim());

                        }
                    } else {
                        //if statusMessage.isSt_status() is false
                        // something went wrong at the server side, display alert
                        fn.poruka("Neuspeo upis barkoda","long","beep_error");

                    }
                    // Go back to barcode field and reset views
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            resetView();
                        }
                    }, 200);
                } catch (Exception e) {
                    // Unexpected response, notify user something went wrong
                    new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getResources().getString(R.string.greska))
                            .setContentText(getResources().getString(R.string.markice_izlog_greska_upis))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // handles timeout, auth error or bad host here and notifies user about the issue
                String err_user = error.toString();
                if(err_user.contains("TimeoutError")){
                    err_user = getResources().getString(R.string.server_timeout);
                } else if (err_user.contains("AuthFailureError")){
                    err_user = getResources().getString(R.string.server_auth_error);
                } else if (err_user.contains("UnknownHost")){
                    err_user = getResources().getString(R.string.server_bad_address);
                }

                final SweetAlertDialog info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(err_user)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                // to be able to show long error messages in the alert
                info.setOnShowListener(new DialogInterface.OnShowListener(){
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView textViewmessage = (TextView)info.findViewById(R.id.content_text);
                        textViewmessage.setMaxLines(10);
                        textViewmessage.setLines(10);
                        textViewmessage.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        textViewmessage.setSingleLine(false);
                    }
                });
                info.show();
            }
        }){
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                byte[] response = null;
                try {
                    JSONObject jsonBody = new JSONObject();
                    jsonBody.put("ro_sifra", robaZaKontrolu.getRo_sifra());
                    jsonBody.put("ro_barkod", editTextNovBarkod.getText().toString().trim());
                    response = jsonBody.toString().getBytes();
                } catch (JSONException je) {
                    je.printStackTrace();
                }
                return response;
            }

            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };

        jsonReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, (float) 0.0));
        requestQueue.add(jsonReq);
    }

    // Clears form values, delayed 200ms and forces focus to stick to the barcode field
    private void resetView(){
        editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
        handler.postDelayed(new Runnable() {
            public void run() {
                textViewArtikalNaziv.setText("");
                editTextNovBarkod.setText("");
                editTextBarkod.setText("");
                editTextBarkod.requestFocus();
            }
        }, 200);

        editTextBarkod.requestFocus();
    }

    // triggered by pressing ENTER on barcode field, starts the Item find process
    private boolean onBarkodEnter() {
        if (editTextBarkod.getText().toString().trim().length() > 0) {
            //real barcode to be processed
            robaZaUpis = new Roba();
            robaZaUpis.setRo_sifra(editTextBarkod.getText().toString().trim());
            status_stavke = "";
            fn.poruka("","","beep"); //inform the user beep was received
            pronadjiStavku();
        } else {
            fn.poruka("Upišite šifru ili barkod artikla","short","beep_error");
            resetView();
        }

        return true;
    }

    // Hides the soft keyboard
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        //check if no view has focus:
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView == null)
            currentFocusedView = new View(activity);
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }

    //Finds the item (Roba) on the server and displays result
    private void pronadjiStavku(){
        if (!fn.connected(true))return;
        //notify user about processing - custom progress dialog via SweetAlertDialog
        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.mpobj_preuzimanje), SweetAlertDialog.PROGRESS_TYPE);

        // assemble call to /api/roba/get_stavka_detalji - acquire Roba item object from API service
        StringRequest jsonReq = new StringRequest(Request.Method.POST, baseUrl + "api/roba/get_stavka_detalji",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("APP","response:" + response);
                        try {
                            // Parse API response JSON to Java instance
                            Gson gson = new Gson();
                            robaZaKontrolu = gson.fromJson(response, Roba.class);
                            if(robaZaKontrolu.getRo_sifra() != null){
                                // valid item object received from API response
                                // barcodes are separated by hashmark (#) so we split them in subitems
                                textViewArtikalNaziv.setText(robaZaKontrolu.getRo_naziv());
                                String nazivi[] = robaZaKontrolu.getRo_barkod().split("#");
                                textViewArtikalNaziv.setText(robaZaKontrolu.getRo_naziv().trim() + "\n");
                                for (int i = 0; i < nazivi.length; i++) {
                                    textViewArtikalNaziv.append(nazivi[i] + "\n"); // one barcode per line
                                }
                                // everything's ok, dismiss processing indicator
                                progressWait.dismissWithAnimation();
                                // Focus moves on the free-text field
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        editTextNovBarkod.setText("");
                                        editTextNovBarkod.requestFocus();
                                    }
                                }, 300);

                            } else {
                                //ako je pronadjen 0 stavka SA barkodom/sifrom onda se prikazuje poruka
                                progressWait.dismissWithAnimation();
                                fn.poruka(getResources().getString(R.string.markice_izlog_nema),"short", "beep_error");
                                editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
                                resetView();
                            }
                        } catch (Exception e){
                            progressWait.dismissWithAnimation();
                            fn.appendLog("Markiranje barkodova: " + e.toString());
                            Log.d("APP",e.toString());
                            //greska pri obradi odgovora, alert korisniku da nesto nije u redu
                            new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(getResources().getString(R.string.greska))
                                    .setContentText(getResources().getString(R.string.markice_izlog_greska))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressWait.dismissWithAnimation();
                String err_user = error.toString();
                if(err_user.contains("TimeoutError")){
                    err_user = getResources().getString(R.string.server_timeout);
                } else if (err_user.contains("AuthFailureError")){
                    err_user = getResources().getString(R.string.server_auth_error);
                } else if (err_user.contains("UnknownHost")){
                    err_user = getResources().getString(R.string.server_bad_address);
                }

                final SweetAlertDialog info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(err_user)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                // to be able to show long error messages in the alert
                info.setOnShowListener(new DialogInterface.OnShowListener(){
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView textViewmessage = (TextView)info.findViewById(R.id.content_text);
                        textViewmessage.setMaxLines(10);
                        textViewmessage.setLines(10);
                        textViewmessage.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        textViewmessage.setSingleLine(false);
                    }
                });
                info.show();
            }
        }){
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                byte[] response = null;
                try {
                    JSONObject jsonBody = new JSONObject();
                    jsonBody.put("ro_sifra", editTextBarkod.getText().toString().trim());
                    jsonBody.put("ro_magacin", "#");
                    response = jsonBody.toString().getBytes();
                } catch (JSONException je) {
                    je.printStackTrace();
                }
                return response;
            }

            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };

        jsonReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, (float) 0.0));
        requestQueue.add(jsonReq);
    } // end of method pronadjiStavku()

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }



}
