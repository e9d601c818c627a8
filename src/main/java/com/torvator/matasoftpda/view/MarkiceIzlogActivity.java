/*
 * Looks up an article on a server by the code typed into the barcode field, shows its name, prices
 * and stock, and then posts that article's code back to the server to record an entry for it.
 * Pressing Enter in the field calls getArtikal, which POSTs the code to api/roba/get_markica_izlog
 * and stores the parsed Roba in robaZaMarkicu. Only on success is the make button shown; its click
 * runs upisiMarkicu, which POSTs robaZaMarkicu's ro_sifra to api/roba/set_markica_izlog and, on a
 * true status, clears the screen for the next code. Both requests share baseUrl, one Volley queue
 * and the same bearer-token headers, and the queue is stopped in onDestroy.
 */
package com.torvator.matasoftpda.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields because the anonymous listeners and Volley callbacks read and
 * change it after onCreate returns; every callback runs on the main thread.
 */
public class MarkiceIzlogActivity extends AppCompatActivity {

    MarkiceIzlogActivity thisActivity;
    RequestQueue requestQueue;
    /**
     * Filled in onCreate; endpoint paths are appended to it without a leading slash, so it must
     * end with "/".
     */
    String baseUrl = "";
    Fn fn;
    Vibrator vibrator;

    /**
     * Formats amounts with comma decimals and dot grouping, e.g. 1234.5 becomes "1.234,50".
     */
    DecimalFormat df;

    Button buttonNapraviMarkicu;
    Button buttonReset;

    EditText editTextBarkod;
    TextView textViewNaziv;
    TextView textViewCenaPdv;
    TextView textViewCena;
    TextView textViewZaliha;
    TextView textViewPoslednjaMarkica;
    LinearLayout llPodaci;

    /**
     * Created on the main thread, so runnables posted here may touch views directly.
     */
    Handler handler = new Handler();
    /**
     * Kept in a field so the success, not-found, parse-failure and network-error paths of
     * getArtikal can each dismiss it.
     */
    SweetAlertDialog progressWait;

    /**
     * Set by a successful lookup and read later by upisiMarkicu's request body; the make button is
     * only made visible after it holds an article with a non-null code.
     */
    Roba robaZaMarkicu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_markice_izlog);

        thisActivity = this;
        fn = new Fn(thisActivity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        baseUrl = "http://" + fn.getSharedPrefs("server") + "/";
        requestQueue = Volley.newRequestQueue(this);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator('.');
        // The pattern forces exactly two decimals, so 5 shows as "5,00" and 0.456 as "0,46".
        df = new DecimalFormat("#,##0.00", otherSymbols);
        df.setGroupingSize(3);

        buttonReset = (Button)findViewById(R.id.buttonReset);
        buttonReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the screen to its waiting state: data and make button hidden, so
                // upisiMarkicu cannot be reached until the next successful lookup.
                robaZaMarkicu = null;
                llPodaci.setVisibility(View.INVISIBLE);
                buttonNapraviMarkicu.setVisibility(View.INVISIBLE);
                editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
                // Clearing the name and code and refocusing the field are deferred 200 ms on the
                // handler, after the visibility changes; the not-found and saved paths repeat this
                // same sequence.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        textViewNaziv.setText("");
                        editTextBarkod.setText("");
                        editTextBarkod.requestFocus();
                    }
                }, 200);
            }
        });
        buttonNapraviMarkicu = (Button)findViewById(R.id.buttonNapraviMarkicu);

        editTextBarkod = (EditText) findViewById(R.id.editTextBarkod);
        // With TYPE_NULL input and no soft keyboard on focus, the field still takes hardware key
        // events, because it stays focusable, but never opens the on-screen keyboard.
        editTextBarkod.setInputType(InputType.TYPE_NULL);
        editTextBarkod.setRawInputType(InputType.TYPE_NULL);
        editTextBarkod.setFocusable(true);
        editTextBarkod.setShowSoftInputOnFocus(false);

        editTextBarkod.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter triggers a lookup, so the matching key-up does not
                // send a second request; returning true consumes Enter so it is not handled
                // further.
                if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
                {
                    getArtikal();
                    return true;
                }
                return false;
            }
        });
        // The background shows focus: m_edittext2 while focused, m_edittext otherwise.
        editTextBarkod.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                {
                    editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
                }
                else
                {
                    editTextBarkod.setBackgroundResource(R.drawable.m_edittext);
                }
            }
        });

        textViewNaziv = (TextView)findViewById(R.id.textViewArtikalNaziv);
        textViewCena = (TextView)findViewById(R.id.textViewCena);
        textViewCenaPdv = (TextView)findViewById(R.id.textViewCenaPdv);
        textViewZaliha = (TextView)findViewById(R.id.textViewZaliha);
        llPodaci = (LinearLayout)findViewById(R.id.llPodaci);
        // The data panel, make button and last-entry text start empty or hidden and appear only
        // after a successful lookup or save.
        llPodaci.setVisibility(View.INVISIBLE);
        textViewPoslednjaMarkica = (TextView)findViewById(R.id.textViewPoslednjaMarkica);
        textViewPoslednjaMarkica.setText("");
        buttonNapraviMarkicu.setVisibility(View.INVISIBLE);
        buttonNapraviMarkicu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upisiMarkicu();
            }
        });
    }

    private void getArtikal()
    {
        // Returns without a request or progress dialog when fn.connected(true) is false.
        if (!fn.connected(true)) return;
        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.mpobj_preuzimanje), SweetAlertDialog.PROGRESS_TYPE);

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, baseUrl + "api/roba/get_markica_izlog",
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("APP", "response:" + response);
                    try {
                        final Gson gson = new Gson();
                        // Gson maps the JSON body onto Roba; a body that parses to null makes the
                        // next line throw, which lands in the catch below.
                        robaZaMarkicu = gson.fromJson(response, Roba.class);
                        // A body without ro_sifra leaves the code null and is treated as "not
                        // found" rather than as an error.
                        if (robaZaMarkicu.getRo_sifra()!= null)
                        {
                            textViewNaziv.setText(robaZaMarkicu.getRo_naziv());
                            textViewCena.setText("" + df.format(robaZaMarkicu.getRo_magcena()));
                            // Price with tax is magcena times (1 + proctar/100); magcena 100 and
                            // proctar 20 give 100 × 1.2 = 120, shown as "120,00".
                            textViewCenaPdv.setText("" + df.format(robaZaMarkicu.getRo_magcena() * (1.0 + (robaZaMarkicu.getRo_proctar() / 100.0))));
                            textViewZaliha.setText("" + df.format(robaZaMarkicu.getRo_kol()));
                            llPodaci.setVisibility(View.VISIBLE);
                            buttonNapraviMarkicu.setVisibility(View.VISIBLE);
                            // Focus moves to the make button, away from the barcode field.
                            buttonNapraviMarkicu.requestFocus();
                            progressWait.dismissWithAnimation();
                        }
                        else
                        {
                            // Not found: the dialog closes, the markice_izlog_nema message is
                            // passed to fn.poruka, and the field is cleared for another code;
                            // robaZaMarkicu keeps the codeless object, but the make button stays
                            // hidden.
                            progressWait.dismissWithAnimation();
                            fn.poruka(getResources().getString(R.string.markice_izlog_nema), "short", "beep_error");
                            editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    textViewNaziv.setText("");
                                    editTextBarkod.setText("");
                                    editTextBarkod.requestFocus();
                                }
                            }, 200);
                        }
                    } catch (Exception e) {
                        progressWait.dismissWithAnimation();
                        llPodaci.setVisibility(View.INVISIBLE);
                        Log.d("APP", e.toString());
                        SweetAlertDialog pDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(getResources().getString(R.string.greska));
                        pDialog.setContentText(getResources().getString(R.string.markice_izlog_greska));
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        }).show();
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Error text is matched by substring of error.toString(): timeout, auth
                    // failure and unknown host map to localized messages, and anything else is
                    // shown raw.
                    progressWait.dismissWithAnimation();
                    String reason = error.toString();
                    if (error.toString().contains("TimeoutError")) {
                        reason = getResources().getString(R.string.server_timeout);
                    } else if (error.toString().contains("AuthFailureError")) {
                        reason = getResources().getString(R.string.server_auth_error);
                    } else if (error.toString().contains("UnknownHost")) {
                        reason = getResources().getString(R.string.server_bad_address);
                    }
                    SweetAlertDialog info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE);
                    info.setTitleText(getResources().getString(R.string.greska));
                    info.setContentText(reason);
                    info.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    // Once shown, the message view is set to ten multi-line rows so a long raw
                    // error text fits.
                    info.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            TextView textViewMessage        = (TextView) info.findViewById(R.id.content_text);
                            textViewMessage .setMaxLines(10);
                            textViewMessage .setLines(10);
                            textViewMessage .setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                            textViewMessage .setSingleLine(false);
                        }
                    });
                    info.show();
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    final Map <String, String> params = new HashMap<>();

                    byte[] postData = null;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // The body is {"bc_barkod": "<field text>"} with surrounding whitespace
                        // trimmed; if the JSON build throws, null is returned as the body.
                        jsonObject.put("bc_barkod", editTextBarkod.getText().toString().trim());
                        postData = jsonObject.toString().getBytes();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return postData;
                }

                @Override
                public Map <String, String> getHeaders() throws AuthFailureError {
                    HashMap <String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=UTF-8");
                    // The bearer token is read from the "token" shared preference each time
                    // headers are built.
                    headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                    return headers;
                }
            };

            // 10-second timeout with zero retries, so a slow POST is not sent a second time; it
            // fails into onErrorResponse instead.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
            requestQueue.add(stringRequest);
    }

    private void upisiMarkicu()
    {
        if (!fn.connected(true)) return;
        // Disabled while the request is in flight so repeated clicks cannot send duplicates; both
        // the response and error listeners enable it again.
        buttonNapraviMarkicu.setEnabled(false);

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, baseUrl + "api/roba/set_markica_izlog",
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("APP", "response:" + response);
                    try {
                        final Gson gson = new Gson();
                        buttonNapraviMarkicu.setEnabled(true);
                        StatusMessage sm = gson.fromJson(response, StatusMessage.class);
                        // A false st_status is turned into an exception carrying st_message,
                        // routing it to the same catch as a parse failure.
                        if (!sm.isSt_status()) throw new Exception(sm.getSt_message());
                        // The name is read here, before the delayed runnable below clears
                        // textViewNaziv; moving this line after the clear would record an empty
                        // name.
                        textViewPoslednjaMarkica.setText("Poslednja markica: " + textViewNaziv.getText().toString().trim());
                        llPodaci.setVisibility(View.INVISIBLE);
                        buttonNapraviMarkicu.setVisibility(View.INVISIBLE);
                        editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                textViewNaziv.setText("");
                                editTextBarkod.setText("");
                                editTextBarkod.requestFocus();
                            }
                        }, 200);
                        fn.poruka("", "", "beep_ok");
                    } catch (Exception e) {
                        // On failure only the data panel is hidden; the make button stays visible
                        // and robaZaMarkicu is kept, so the same article can be sent again.
                        llPodaci.setVisibility(View.INVISIBLE);
                        Log.d("APP", e.toString());
                        SweetAlertDialog pDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(getResources().getString(R.string.greska));
                        pDialog.setContentText(getResources().getString(R.string.markice_izlog_greska_upis));
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        }).show();
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Unlike getArtikal, there is no progress dialog here; re-enabling the button
                    // is the only state restored before the error dialog.
                    buttonNapraviMarkicu.setEnabled(true);
                    String reason = error.toString();
                    if (error.toString().contains("TimeoutError")) {
                        reason = getResources().getString(R.string.server_timeout);
                    } else if (error.toString().contains("AuthFailureError")) {
                        reason = getResources().getString(R.string.server_auth_error);
                    } else if (error.toString().contains("UnknownHost")) {
                        reason = getResources().getString(R.string.server_bad_address);
                    }
                    SweetAlertDialog info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE);
                    info.setTitleText(getResources().getString(R.string.greska));
                    info.setContentText(reason);
                    info.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    info.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            TextView textViewMessage        = (TextView) info.findViewById(R.id.content_text);
                            textViewMessage .setMaxLines(10);
                            textViewMessage .setLines(10);
                            textViewMessage .setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                            textViewMessage .setSingleLine(false);
                        }
                    });
                    info.show();
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    final Map <String, String> params = new HashMap<>();

                    byte[] postData = null;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // The article code from the earlier lookup is sent under the same
                        // bc_barkod key that the lookup used for the typed field text.
                        jsonObject.put("bc_barkod", String.valueOf(robaZaMarkicu.getRo_sifra()));
                        postData = jsonObject.toString().getBytes();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return postData;
                }

                @Override
                public Map <String, String> getHeaders() throws AuthFailureError {
                    HashMap <String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=UTF-8");
                    headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                    return headers;
                }
            };

            // Same policy as the lookup: 10-second timeout, no retries.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
            requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so requests still waiting in it are not processed after
        // the screen is gone.
        requestQueue.stop();
        super.onDestroy();
    }
}
