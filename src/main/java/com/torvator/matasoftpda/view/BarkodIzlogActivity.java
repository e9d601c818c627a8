/*
 * Android screen where a scanned barcode looks up one item on a server, lists every barcode of
 * that item, and lets the user change one barcode's active flag, primary flag and quantity.
 * Pressing Enter in the barcode field calls nadjiArtikal, which posts the code to
 * get_markica_izlog; when an item with a code comes back it chains getBarkod, which posts the item
 * code to posifri and fills the list. Tapping a row copies that barcode into izabranBarkod and the
 * edit panel llUpis, and the save button runs upisiBarkod, which posts to setdata and on success
 * repeats the lookup to refresh the list. State flows through the shared fields pronadjenArtikal,
 * izabranBarkod and listaStavki, and every request carries a bearer token from shared preferences
 * with a 10 second timeout and no retries.
 */
package com.torvator.matasoftpda.view;

import android.app.Activity;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.adapter.BarkodIzlogAdapter;
import com.torvator.matasoftpda.entity.Barkod;
import com.torvator.matasoftpda.entity.Roba;
import com.torvator.matasoftpda.entity.StatusMessage;
import com.torvator.matasoftpda.utils.Fn;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarkodIzlogActivity extends AppCompatActivity {
    /**
     * Log tag used by the row parsing in getBarkod; the other log calls pass the same text as a
     * literal.
     */
    static String TAG = "APP";
    Fn fn;
    /**
     * Prefix for every request URL, set once in onCreate; each method appends its API path to it.
     */
    String baseUrl = "";

    Vibrator vibrator;
    RequestQueue requestQueue;

    BarkodIzlogActivity thisActivity;
    EditText editTextBarkod, editTextKolicina;
    Button buttonUpisiBarkod, buttonReset;
    TextView textViewNaziv;
    /**
     * Created on the thread that builds the activity, so the delayed runnables posted to it touch
     * views on the UI thread.
     */
    android.os.Handler handler = new android.os.Handler();
    ListView lv;

    /**
     * Item from the latest lookup; null after reset. Its ro_sifra is the key sent to posifri and
     * is stamped onto the barcode a user taps.
     */
    Roba pronadjenArtikal;

    /**
     * Barcode row the user tapped last; upisiBarkod reads its bc_sifart and bc_barkod when
     * building the save request.
     */
    Barkod izabranBarkod;
    /**
     * Rebuilt from scratch on every posifri response and handed to a new adapter.
     */
    List<Barkod> listaStavki;
    BarkodIzlogAdapter barkodAdapter;
    /**
     * Index of the selected list row, with -1 meaning no row is selected.
     */
    int selektovanRed = -1;
    LinearLayout llUpis;
    CheckBox cbAktivan, cbPrimarni;

    /**
     * Number format with a comma decimal separator and dot grouping, for example 1234.5 formats as
     * "1.234,50".
     */
    DecimalFormat df;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barkod_izlog);

        thisActivity = this;
        fn = new Fn(thisActivity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        baseUrl = "http://" + fn.getSharedPrefs("server") + "/";
        requestQueue = Volley.newRequestQueue(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // Separators are set explicitly rather than taken from the device locale, so the output
        // does not change with language settings.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator('.');
        df = new DecimalFormat("#,##0.00",otherSymbols);
        df.setGroupingSize(3);

        llUpis = findViewById(R.id.llUpis);
        // The edit panel stays hidden until a row is tapped, so the save form is only shown once a
        // barcode is chosen.
        llUpis.setVisibility(View.INVISIBLE);

        cbAktivan = findViewById(R.id.checkBoxAktivan);
        cbPrimarni = findViewById(R.id.checkBoxPrimarni);
        editTextKolicina = findViewById(R.id.editTextKolicina);

        buttonReset = findViewById(R.id.buttonReset);
        // Reset forgets the found item, clears the edit form, and hides the list and panel,
        // returning the screen to its empty state.
        buttonReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pronadjenArtikal = null;
                cbAktivan.setChecked(false);
                cbPrimarni.setChecked(false);
                editTextKolicina.setText("");
                llUpis.setVisibility(View.INVISIBLE);
                editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
                // Clearing the item name and barcode text and refocusing the barcode field happen
                // 200 ms later on the handler, after the visibility changes above.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        textViewNaziv.setText("");
                        editTextBarkod.setText("");
                        editTextBarkod.requestFocus();
                    }
                }, 200);
                lv.setVisibility(View.INVISIBLE);
            }
        });



        buttonUpisiBarkod = findViewById(R.id.buttonUpisiBarkod);

        editTextBarkod = findViewById(R.id.editTextBarkod);

        // Without the on-screen keyboard option, input comes only from the scanner
        if(!fn.getSharedPrefs("koristi_tastaturu").equals("1"))
        {
            // TYPE_NULL together with setShowSoftInputOnFocus(false) blocks the soft keyboard,
            // while the field stays focusable so it still receives the key events a hardware
            // scanner sends.
            editTextBarkod.setInputType(InputType.TYPE_NULL);
            editTextBarkod.setRawInputType(InputType.TYPE_NULL);
            editTextBarkod.setFocusable(true);
            editTextBarkod.setShowSoftInputOnFocus(false);


            // The quantity field gets the same treatment, so without the keyboard option it can
            // only be filled by key events or by a row tap.
            editTextKolicina.setInputType(InputType.TYPE_NULL);
            editTextKolicina.setRawInputType(InputType.TYPE_NULL);
            editTextKolicina.setFocusable(true);
            editTextKolicina.setShowSoftInputOnFocus(false);
        }

        // Enter ends a scan: on its key-down the lookup starts, and returning true consumes the
        // key so it is not handled further; the matching key-up is not consumed.
        editTextBarkod.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        &&
                        (keyCode == KeyEvent.KEYCODE_ENTER))
                {
                    nadjiArtikal();
                    return true;
                }
                return false;
            }
        });

        // The two drawables show whether the barcode field has focus, and several reset paths
        // restore the focused look explicitly.
        editTextBarkod.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if(hasFocus)
                {

                    editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
                }
                else
                {
                    editTextBarkod.setBackgroundResource(R.drawable.m_edittext);
                }

            }
        });

        textViewNaziv = findViewById(R.id.textViewArtikalNaziv);

        buttonUpisiBarkod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upisiBarkod();
            }
        });


        lv = (ListView) findViewById(R.id.list_view);


        // When the list's layout animation starts, a fade-in animation loaded from resources is
        // attached to the list.
        lv.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                lv.setAnimation(AnimationUtils.loadAnimation(thisActivity, R.anim.fadein));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        lv.setClickable(true);
        lv.setLongClickable(true);

        // Selection (for example by d-pad) only records the row index; losing the selection also
        // hides the edit panel, so the form never stays open for a row that is no longer selected.
        lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {
                selektovanRed = pos;
            }

            public void onNothingSelected(AdapterView<?> av) {
                selektovanRed = -1;
                llUpis.setVisibility(View.INVISIBLE);
            }
        });


        // A tap loads the tapped barcode into the form. The item code is copied onto it here
        // because posifri rows are parsed without one, and this call expects pronadjenArtikal to
        // be set, as it is whenever the list is visible after a lookup.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                selektovanRed = position;
                izabranBarkod = barkodAdapter.getItem(selektovanRed);
                izabranBarkod.setBc_sifart(pronadjenArtikal.getRo_sifra());

                // Flags are stored as strings, and only the exact string "1" counts as checked.
                cbAktivan.setChecked(izabranBarkod.getBc_aktivan().equals("1") ? true : false);
                cbPrimarni.setChecked(izabranBarkod.getBc_primarni().equals("1") ? true : false);
                // The quantity is cast to int before display, so 2.75 shows as "2" and the
                // fraction is dropped if the user saves without editing it.
                editTextKolicina.setText((int)izabranBarkod.getBc_kol()+"");
                llUpis.setVisibility(View.VISIBLE);
            }
        });

        // Focusing the quantity field opens the soft keyboard only when the "koristi_tastaturu"
        // preference is "1"; ShowKeyboard checks the same preference again.
        editTextKolicina.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
                        ShowKeyboard(editTextKolicina);
                    }
                }
            }
        });

        // Enter on key-down in the quantity field is consumed and does nothing, so a scanner's
        // trailing Enter cannot trigger an action here.
        editTextKolicina.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER))
                {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Looks up the item for the text in the barcode field; it returns at once when
     * fn.connected(true) is false, and otherwise queues a POST whose JSON body holds the trimmed
     * barcode.
     */
    private void nadjiArtikal() {
        if(!fn.connected(true))
            return;

        String URL = baseUrl + "api/roba/get_markica_izlog";

        StringRequest sr = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("APP", "response:" + response);
                try {

                    Gson gson = new Gson();
                    // An empty response body makes Gson return null, so the getRo_sifra call below
                    // throws and lands in the catch block that shows the lookup error dialog.
                    pronadjenArtikal = gson.fromJson(response, Roba.class);

                    // A parsed object without ro_sifra means the server found no item for this
                    // code.
                    if(pronadjenArtikal.getRo_sifra() != null)
                    {

                        textViewNaziv.setText(pronadjenArtikal.getRo_naziv());
                        // The barcode list is fetched only after pronadjenArtikal is set, because
                        // getBarkod reads its code.
                        getBarkod();
                    }
                    else
                    {


                        // Not found: show a short message with an error beep, hide the list and
                        // panel, then clear the name and barcode text and refocus 200 ms later so
                        // the next scan starts empty.
                        fn.poruka(getResources().getString(R.string.markice_izlog_nema), "short", "beep_error");
                        lv.setVisibility(View.INVISIBLE);
                        llUpis.setVisibility(View.INVISIBLE);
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
                    // Any parse or UI failure in the success path hides the panel and shows a
                    // generic lookup error dialog; the exception text only goes to the log.
                    llUpis.setVisibility(View.INVISIBLE);
                    Log.d("APP", e.toString());
                    SweetAlertDialog pDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getResources().getString(R.string.greska))
                            .setContentText(getResources().getString(R.string.markice_izlog_greska))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();

                                }
                            });
                    pDialog.show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are classified by searching error.toString() for Volley error class
                // names; for example a TimeoutError shows the server_timeout text, while an
                // unmatched error shows its raw text.
                String detalji = error.toString();
                if (detalji.contains("TimeoutError")) {
                    detalji = getResources().getString(R.string.server_timeout);
                } else if (detalji.contains("AuthFailureError")) {
                    detalji = getResources().getString(R.string.server_auth_error);
                } else if (detalji.contains("UnknownHost")) {
                    detalji = getResources().getString(R.string.server_bad_address);
                }
                final SweetAlertDialog poruka111 = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(detalji)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        });
                // On show, the dialog's content text is forced to ten multi-line lines so that
                // long raw error text fits.
                poruka111.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView textView = poruka111.findViewById(R.id.content_text); //sweet_alert X layout ID
                        textView.setMaxLines(10);
                        textView.setLines(10);
                        textView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        textView.setSingleLine(false);
                    }
                });
                poruka111.show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = new HashMap();

                byte[] body = null;
                try {
                    JSONObject mParams = new JSONObject();
                    mParams.put("bc_barkod", editTextBarkod.getText().toString().trim());
                    body = mParams.toString().getBytes();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return body;
            }

            // Every request sends a JSON content type and the token from the "token" preference as
            // a bearer token, read fresh on each call.
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }


        };

        // 10 second timeout, zero retries and no backoff, so a slow server is reported once as a
        // TimeoutError and nothing is sent twice.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                0));
        requestQueue.add(sr);
    }

    /**
     * Fetches all barcodes of pronadjenArtikal; the body is a JSON array holding one object with
     * ro_sifra, and the response is parsed row by row into Barkod objects.
     */
    private void getBarkod() {
        String url = baseUrl + "api/barkod/posifri";


        JSONObject postparams = new JSONObject();
        JSONArray jArray = new JSONArray();

        try {
            // If put fails, the array still gets an object without ro_sifra, and the request is
            // sent anyway.
            postparams.put("ro_sifra", pronadjenArtikal.getRo_sifra());

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        jArray.put(postparams);

        JsonArrayRequest sr = new JsonArrayRequest(Request.Method.POST, url, jArray
                , new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // Each row needs bc_barkod, bc_primar, bc_aktivan and a numeric bc_kol; a row
                // missing one of these, or whose bc_kol does not parse, is logged and skipped
                // while the others are kept.
                listaStavki = new ArrayList<Barkod>();

                for (int r = 0; r < response.length(); r++) {
                    try {
                        JSONObject jsonobject = new JSONObject(response.get(r).toString());
                        Barkod stavka = new Barkod();
                        try {
                            stavka.setBc_barkod(jsonobject.get("bc_barkod").toString());
                            // The server key is bc_primar, while the model setter and the form
                            // call the same value primarni.
                            stavka.setBc_primarni(jsonobject.get("bc_primar").toString());
                            stavka.setBc_aktivan(jsonobject.get("bc_aktivan").toString());
                            stavka.setBc_kol(Double.parseDouble(jsonobject.get("bc_kol").toString()));
                            listaStavki.add(stavka);
                        }
                        catch (Exception ex)
                        {
                            Log.e(TAG, "api/barkod/posifri: " + ex.toString());
                            Log.e(TAG, "red : " + r);
                            // If the failed row also lacks bc_sifart, this get throws a
                            // JSONException, which the outer catch below logs as invalid JSON.
                            Log.e(TAG, "red : " + jsonobject.get("bc_sifart").toString());
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Invalid JSON Object.");
                    }
                    catch (Exception ex)
                    {
                        System.out.println("EXCEPTION: " + ex.toString());
                    }
                }

                // With at least one row, a new adapter replaces the old one and any remembered row
                // index is cleared, because the indices now refer to a different list.
                if(listaStavki.size()>0) {

                    barkodAdapter = new BarkodIzlogAdapter(thisActivity, listaStavki);

                    lv.setAdapter(barkodAdapter);
                    barkodAdapter.notifyDataSetChanged();
                    if (selektovanRed > -1) {
                        selektovanRed = -1;
                    }

                    lv.setVisibility(View.VISIBLE);
                }
                else {
                    // No usable rows: hide the list and the edit form, leaving only the item name
                    // on screen.
                    lv.setVisibility(View.INVISIBLE);
                    llUpis.setVisibility(View.INVISIBLE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String detalji = error.toString();
                if (detalji.contains("TimeoutError")) {
                    detalji = getResources().getString(R.string.server_timeout);
                } else if (detalji.contains("AuthFailureError")) {
                    detalji = getResources().getString(R.string.server_auth_error);
                } else if (detalji.contains("UnknownHost")) {
                    detalji = getResources().getString(R.string.server_bad_address);
                }
                final SweetAlertDialog poruka111 = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(detalji)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        });

                poruka111.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView textView = poruka111.findViewById(R.id.content_text); //sweet_alert X layout ID
                        textView.setMaxLines(10);
                        textView.setLines(10);
                        textView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        textView.setSingleLine(false);
                    }
                });

                poruka111.show();
            }
        }) {

            // Same headers as the other requests; the body comes from jArray passed to the
            // constructor.
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;

            }
        };

        // Same single-attempt 10 second policy as the lookup.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                0));
        requestQueue.add(sr);
    }

    /**
     * Saves the edited barcode by posting its item code, barcode, both flags and the quantity to
     * setdata; it depends on izabranBarkod having been set by a row tap.
     */
    private void upisiBarkod() {
        if(!fn.connected(true))
            return;

        String URL = baseUrl + "api/barkod/setdata";

        StringRequest sr = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("APP", "response:" + response);
                try {
                    Gson gson = new Gson();
                    // A false st_status is turned into an exception, so it takes the same path as
                    // a parse failure: hide the panel and show the generic save error, with the
                    // server's message only in the log.
                    StatusMessage statusMessage = gson.fromJson(response, StatusMessage.class);
                    if (!statusMessage.isSt_status()) throw new Exception(statusMessage.getSt_message());

                    llUpis.setVisibility(View.INVISIBLE);
                    editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
                    // After a save the lookup is repeated using the barcode still in the field,
                    // which reloads the item and its list so the edited row shows the stored
                    // values; then an OK beep plays.
                    nadjiArtikal();
                    fn.poruka("", "", "beep_ok");
                } catch (Exception e) {
                    llUpis.setVisibility(View.INVISIBLE);
                    Log.d("APP", e.toString());
                    SweetAlertDialog pDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getResources().getString(R.string.greska))
                            .setContentText(getResources().getString(R.string.markice_izlog_greska_upis))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();

                                }
                            });
                    pDialog.show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String detalji = error.toString();
                if (detalji.contains("TimeoutError")) {
                    detalji = getResources().getString(R.string.server_timeout);
                } else if (detalji.contains("AuthFailureError")) {
                    detalji = getResources().getString(R.string.server_auth_error);
                } else if (detalji.contains("UnknownHost")) {
                    detalji = getResources().getString(R.string.server_bad_address);
                }
                final SweetAlertDialog poruka111 = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(detalji)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        });
                poruka111.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView textView = poruka111.findViewById(R.id.content_text); //sweet_alert X layout ID
                        textView.setMaxLines(10);
                        textView.setLines(10);
                        textView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        textView.setSingleLine(false);
                    }
                });
                poruka111.show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = new HashMap();
                String aktivno = "0";
                String primarni = "0";
                // The quantity is parsed when the body is built, for example "3" becomes 3.0; an
                // empty or non-numeric field makes parseDouble throw here, before any body exists.
                double kolicina = Double.parseDouble(editTextKolicina.getText().toString().trim());
                // Each checkbox becomes "1" when checked and otherwise stays "0", matching the
                // strings the list rows use.
                if(cbAktivan.isChecked())
                    aktivno = "1";

                if(cbPrimarni.isChecked())
                    primarni = "1";

                byte[] body = null;
                try {
                    JSONObject mParams = new JSONObject();
                    mParams.put("bc_sifart", String.valueOf(izabranBarkod.getBc_sifart()));
                    mParams.put("bc_barkod", String.valueOf(izabranBarkod.getBc_barkod()));
                    mParams.put("bc_aktivan", aktivno);
                    mParams.put("bc_primar", primarni);
                    // bc_kol is sent as a JSON number, while the other four fields go as strings.
                    mParams.put("bc_kol", kolicina);
                    body = mParams.toString().getBytes();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return body;
            }

            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }


        };

        // Single 10 second attempt with no retries, so a timed-out save is never sent twice by
        // Volley.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                0));
        requestQueue.add(sr);
    }

    /**
     * Asks the input method to show the soft keyboard for the given field, but only when the
     * keyboard preference is "1"; SHOW_IMPLICIT marks it as a request the system may decline.
     */
    private void ShowKeyboard(EditText et){
        if(fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
        }
    }
    /**
     * Hides the soft keyboard for any activity's window; it is static, so it needs only the
     * activity passed in and no instance state.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so requests still queued are not sent and
        // their listeners do not touch views of a destroyed screen.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Moves focus to the barcode field right away, while hiding the edit panel and clearing the
     * item name happen 200 ms later on the handler.
     */
    private void resetView() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                llUpis.setVisibility(View.INVISIBLE);
                textViewNaziv.setText("");
            }
        }, 200);

        editTextBarkod.requestFocus();

    }
}
