/*
 * Lists goods-receipt documents of one document type for the warehouse stored in shared
 * preferences. The list is fetched from the server once, when the screen is created, and a long
 * press on a document opens its item screen. onCreate reads the type code from the intent, wires
 * the list, search and clear-field handlers, then calls pronadjiDokumenta, whose Volley response
 * fills listaDok and installs listAdapter; until that response arrives both fields are null. A
 * long press stores the chosen document in robDokCekiranje and starts PrijemRobeStavkeActivity
 * with request code 1. onActivityResult later uses that same field to find the row to mark closed
 * and shows the result text returned by the item screen.
 */
package com.torvator.matasoftpda.view;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.adapter.PrijemRobeAdapter;
import com.torvator.matasoftpda.entity.RobDok;
import com.torvator.matasoftpda.utils.Fn;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrijemRobeActivity extends ListActivity implements AdapterView.OnItemClickListener {

    private final static String TAG="APP";
    private RequestQueue requestQueue;                               // Za pristup web servisima
    private TextView textViewHeder;
    private EditText editTextPretraga;
    /**
     * Holds this so the anonymous listener classes can pass the activity as a Context directly.
     */
    private PrijemRobeActivity thisActivity;
    private Fn fn;                                                   // Klasa sa  pomocnim funkcijama
    private SweetAlertDialog progressWait;                           // Dijalog za cekanje
    /**
     * Null until the first server response; each response builds a new list, passes it to
     * listAdapter, and the long-press handler indexes it by list position.
     */
    private List<RobDok> listaDok;                                   // Lista svih dokumenata
    private PrijemRobeAdapter listAdapter;                           // Adaper za listu dokumenata
    /**
     * Taken from the intent extra "dokument"; it selects the header text and is sent as rd_sifdok
     * in the request.
     */
    private String dokument="";                                      // Sifra dokumenta
    private String baseUrl="";                                       // Bazni URL servisa
    /**
     * Document opened last by long press; onActivityResult matches rows against it, so it must
     * stay set until the item screen returns.
     */
    private RobDok robDokCekiranje;                                  // Dokument za cekiranje
    // =============================================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prijem_robe);

        thisActivity=this;
        textViewHeder=findViewById(R.id.textViewHeder);
        editTextPretraga=findViewById(R.id.editTextPretraga);

        fn=new Fn(thisActivity);
        requestQueue = Volley.newRequestQueue(thisActivity);
        // Prefix for every service path; pronadjiDokumenta appends api/robdok/prijem_robe to it.
        baseUrl ="http://"+fn.getSharedPrefs("server")+"/";

        // Requires the "dokument" extra: null extras throw here, and a null code would throw at
        // the switch below, since a switch cannot take a null String.
        dokument= getIntent().getExtras().getString("dokument");
        Log.d(TAG,"BUNDLE receive: "+ dokument);

        // A code not listed leaves the header with the layout's own text, but the request is still
        // sent with that code.
        switch (dokument) {
            case  "1T": textViewHeder.setText("Prijem robe po MP Prenosu"); break;
            case  "1A": textViewHeder.setText("Prijem robe po VP Prenosu"); break;
            case  "1R": textViewHeder.setText("Prijem robe po MP Trebovanju"); break;
            case  "20": textViewHeder.setText("Prijem robe po VP Trebovanju"); break;
            case  "0H": textViewHeder.setText("Prijem robe po MP Dostavnici"); break;
            case  "25": textViewHeder.setText("Prijem robe u MP"); break;
           }

        // Plain taps do nothing; documents open only through the long-press listener below.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            }
        });

        // Dugi klik na dokument u listi prosledjuje odgovarajuce podatke u naredni ekran PrijemRobeStavkeActivity
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Kept in a field rather than a local because the dialog's OK handler and
                // onActivityResult both read it after this method has returned.
                robDokCekiranje = listaDok.get(position);

               // U slucaju vrste dokumenta 1R potrebno je uneti broj dobavljacke fakture
                if (robDokCekiranje.getRd_sifdok().equals("1R")) {
                    // ========== DIJALOG za unos broja fakture dobavljaca ===================
                    LayoutInflater layoutInflaterDlg = LayoutInflater.from(thisActivity);
                    // The inflated view holds editTextVezniDok, which the OK handler later looks
                    // up through the dialog.
                    View viewDlg = layoutInflaterDlg.inflate(R.layout.dlg_veznik_dok, null);

                    final SweetAlertDialog alertDialog= new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText(getResources().getString(R.string.broj_fakture_dobavljaca))
                            .setConfirmText(getResources().getString(R.string.ok))
                            .setCancelText(getResources().getString(R.string.odustani))
                            .setCustomView(viewDlg);

                        alertDialog.show();

                    //--- Klik na OK u dijalogu --------------
                    alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            EditText editTextVezniDok = sDialog.findViewById(R.id.editTextVezniDok);
                            // Whitespace-only input counts as empty and keeps the dialog open with
                            // an error message; the value passed on is the text as typed, not the
                            // trimmed text.
                            if(!editTextVezniDok.getText().toString().trim().equals(""))
                            {
                                Intent intent = new Intent(thisActivity, PrijemRobeStavkeActivity.class);
                                intent.putExtra("rd_siffil",   robDokCekiranje.getRd_siffil());
                                intent.putExtra("rd_sifdok",   robDokCekiranje.getRd_sifdok());
                                intent.putExtra("rd_brojdok",  robDokCekiranje.getRd_brojdok());
                                intent.putExtra("rd_veznidok", editTextVezniDok.getText().toString());
                                // Request code 1 is the only code onActivityResult acts on.
                                startActivityForResult(intent,1);
                                overridePendingTransition(R.anim.side_navigation_fade_in, R.anim.side_navigation_fade_out);
                                // Dismissed only after the item screen has started, so a rejected
                                // entry leaves the dialog open for another try.
                                sDialog.dismissWithAnimation();
                            }
                            else
                            {
                                fn.poruka("Morate uneti broj fakture za nastavak!", "long","error");
                            }
                        }
                    });
                    // Tapping outside does not close it, so the only ways out are Cancel, or OK
                    // with a non-empty number.
                    alertDialog.setCanceledOnTouchOutside(false);
                    //--- Klik na Cancel u dijalogu --------------
                    alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    });
                  }
                  else   // Sve vrste dokumenata osim 1R
                  {
                      // Same start as the 1R branch, but rd_veznidok is empty because no supplier
                      // invoice number is asked for.
                      robDokCekiranje = listaDok.get(position);
                      Intent intent = new Intent(thisActivity, PrijemRobeStavkeActivity.class);
                      intent.putExtra("rd_siffil",   robDokCekiranje.getRd_siffil());
                      intent.putExtra("rd_sifdok",   robDokCekiranje.getRd_sifdok());
                      intent.putExtra("rd_brojdok",  robDokCekiranje.getRd_brojdok());
                      intent.putExtra("rd_veznidok", "");
                      startActivityForResult(intent,1);
                      overridePendingTransition(R.anim.side_navigation_fade_in, R.anim.side_navigation_fade_out);
                   }
                return false;
            }
        });
        // ===== DIJALOG za cekanje preuzimanja podataka ====================================================
        progressWait=fn.dlgMsg(thisActivity,
                getResources().getString(R.string.molim_sacekajte),
                getResources().getString(R.string.preuzimanje_dokumenata)
                ,SweetAlertDialog.PROGRESS_TYPE);
        // ==================================================================================================
        pronadjiDokumenta();        // Pronalazi i ispunjava listu za prikaz preko volley
        // Filtriranje liste pri unosu teksta pretrage
        editTextPretraga.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // The adapter exists only after the first response, so typing before then filters
                // nothing; the query is passed on lowercased.
                if (listAdapter != null)
                    listAdapter.filter(editTextPretraga.getText().toString().toLowerCase());
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        //Klik na X u EditTextPretrage
        editTextPretraga.setOnTouchListener((View.OnTouchListener) (v, event) -> {
            // Only the finger-up event is checked, so down and move events fall through to the
            // field's normal handling.
            if(event.getAction() == MotionEvent.ACTION_UP) {
                // A release whose x lies in the strip covered by the right padding counts as a tap
                // on the X; e.g. with getRight 700 and total right padding 60, any x from 640
                // upward clears the field.
                if (event.getRawX() >= (editTextPretraga.getRight() - editTextPretraga.getTotalPaddingRight())) {
                    editTextPretraga.setText("");
                    editTextPretraga.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Forces the keyboard open so a new search can be typed right after clearing.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
                      // Returning true keeps the EditText from handling this release itself.
                      return true;
                }
            }
            return false;
        });
        // Sakriti virtuelnu tastaturu
        hideKeyboard();
    }
    //================================================================================================

    // Override metoda koja hvata povratni rezultat iz aktivnosti stavki i radi osvezavanje liste
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the result of the item screen started with request code 1 is handled; other codes
        // and non-OK results change nothing.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Ukoliko je selektovana opcija za zatvaranje dokumenta,
                // Zatvori promenljivu klasu RobDok u listi (setuj parametar rd_status na 3)
                if (fn.getDozvola("PDAIzlazZatvara").equals("1"))
                {

                    // Reached only when the permission PDAIzlazZatvara is "1"; otherwise no row
                    // changes and no result message appears.
                    for (int i = 0; i < listaDok.size(); i++)
                    {
                        // Rows are matched on rd_siffil, rd_sifdok and rd_brojdok joined as one
                        // string, e.g. "01"+"1T"+"123" gives "011T123"; the loop stops at the
                        // first match.
                        String dok1 = listaDok.get(i).getRd_siffil() + listaDok.get(i).getRd_sifdok() + listaDok.get(i).getRd_brojdok();
                        String dok2 = robDokCekiranje.getRd_siffil() + robDokCekiranje.getRd_sifdok() + robDokCekiranje.getRd_brojdok();
                        if (dok1.equals(dok2))                                         // Pronadjen dokument
                        {
                            RobDok rd=listaDok.get(i);
                            rd.setRd_status("3");                                      // Zatvoren
                            listaDok.set(i,rd);
                            // The new status shows once the adapter redraws its rows; no request
                            // is sent to the server.
                            listAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    // ====== Poruka sa rezultatima knjizenja iz servisa =================
                    String result = data.getStringExtra("result");
                    // Shows the "result" text that the item screen put into its result intent, so
                    // data must be present when RESULT_OK is returned.
                    SweetAlertDialog alertDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(getResources().getString(R.string.info))
                            .setContentText(result)
                            .setConfirmText(getResources().getString(R.string.ok));
                    alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            alertDialog.dismissWithAnimation();
                        }
                    });
                    alertDialog.show();
                }
            }
        }
    }
    // End onActivity result --------------------------------------------------

    private void hideKeyboard() {
        // Provera da li je otvorena virtuelna tastatura i sakrivanje
        try {
            InputMethodManager inputManager = (InputMethodManager) thisActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // If nothing has focus, getCurrentFocus returns null and the catch below swallows the
            // exception, so the call does nothing.
            inputManager.hideSoftInputFromWindow(thisActivity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }
    //================================================================================================
    private void pronadjiDokumenta() {

        // The body is a JSON array holding one object with the warehouse code from shared
        // preferences and the document type; if a put fails, the exception is only printed and
        // whatever was added is still sent.
        JSONObject jsonBody = new JSONObject();
        JSONArray largeJSON = new JSONArray();
        try {
            jsonBody.put("rd_magacin",fn.getSharedPrefs("magacin"));
            jsonBody.put("rd_sifdok",dokument);
        }  catch (JSONException e) {
            e.printStackTrace();
        }
        largeJSON.put(jsonBody);

        // Volley delivers both listeners on the main thread, so they can touch views and dialogs
        // directly.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, baseUrl+"api/robdok/prijem_robe", largeJSON,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Each response replaces the list object, so the adapter built below
                        // always wraps the latest data.
                        listaDok=new ArrayList<>();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                // Expects rd_datum to start with a year-month-day date;
                                // DateFormat.parse(String) ignores text after the matched part, so
                                // a trailing time is accepted.
                                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                JSONObject jsonObj = new JSONObject(response.get(i).toString());
                                RobDok rd=new RobDok();

                                // A missing key, or a number or date that cannot be parsed, throws
                                // here; that one document is logged and skipped while the rest are
                                // still added, and an empty response yields an empty list.
                                try {
                                    rd.setRd_status(         jsonObj.get("rd_status").toString());
                                    rd.setRd_siffil(         jsonObj.get("rd_siffil").toString());
                                    rd.setRd_sifdok(         jsonObj.get("rd_sifdok").toString());
                                    rd.setRd_brojdok(        jsonObj.get("rd_brojdok").toString());
                                    rd.setRd_kom(            jsonObj.get("rd_kom").toString());
                                    rd.setKm_naziv(          jsonObj.get("km_naziv").toString());
                                    rd.setKm_pib(            jsonObj.get("km_pib").toString());
                                    rd.setRd_sifmpob(        jsonObj.get("rd_sifmpob").toString());
                                    rd.setRd_datum(          dateFormat.parse(jsonObj.get("rd_datum").toString()));
                                    // rd_iznos and rd_masa must be numeric; a JSON null becomes
                                    // the text null, fails parseDouble and drops the row.
                                    rd.setRd_iznos(Double.parseDouble(jsonObj.get("rd_iznos").toString()));
                                    rd.setRd_masa (Double.parseDouble(jsonObj.get("rd_masa").toString()));

                                    listaDok.add(rd);                                               // Dodaj u listu
                                } catch  (Exception e) {
                                    Log.e(TAG, "prijem_robe: "+e.toString());
                                }
                            } catch (JSONException e) {
                                Log.e(TAG, "Invalid JSON Object.");
                            } catch (Exception e){
                                System.out.println("EXCEPTION: "+e.toString());
                            }
                        }
                        // The adapter is created only after every element has been processed, so
                        // the whole list appears in one step.
                        listAdapter = new PrijemRobeAdapter(thisActivity, listaDok);
                        setListAdapter(listAdapter);
                        hideKeyboard();
                        // progressWait is dismissed on both the success and error paths, so the
                        // wait dialog ends with the request either way.
                        progressWait.dismissWithAnimation();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWait.dismissWithAnimation();

                        // The error is classified by searching its toString text; e.g. a
                        // TimeoutError is replaced by the timeout string, and any other error is
                        // shown as its raw text.
                        String msgLog=error.toString();
                        if (msgLog.contains("TimeoutError"))
                            msgLog= getResources().getString(R.string.server_timeout);
                        else if (msgLog.contains("AuthFailureError"))
                            msgLog=getResources().getString(R.string.server_auth_error);
                        else if (msgLog.contains("UnknownHost"))
                            msgLog=getResources().getString(R.string.server_bad_address);

                        final SweetAlertDialog alertDialog= new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getResources().getString(R.string.greska))
                                .setContentText(msgLog)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                });

                        // Once the dialog is shown, the content text view is set to ten lines and
                        // multi-line, so long raw error texts are not cut to one line.
                        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                TextView text = (TextView) alertDialog.findViewById(R.id.content_text);
                                text.setMaxLines(10);
                                text.setLines(10);
                                text.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                text.setSingleLine(false);
                            }
                        });
                        alertDialog.show();
                    }
                }) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                // The token is read from shared preferences when the headers are built, so a token
                // saved later is used by later requests.
                headers.put("Authorization", "Bearer "+fn.getSharedPrefs("token"));     // Prenesi Token
                return headers;
            }
        };
        // -- Postaviti posle nove reference na RequestQueue
        int socketTimeout = 10000;//10 seconds, bez ponavljanja
        // 10000 ms timeout, 0 retries, backoff multiplier 0: one attempt only, and after ten
        // seconds without an answer the error listener gets a TimeoutError.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 0.0f);
        jsonArrayRequest.setRetryPolicy(policy);
        requestQueue.add(jsonArrayRequest);
    }
    //================================================================================================

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so requests still pending when the screen is
        // destroyed are not processed further.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }
    //================================================================================================

    // Implementacija OnItemClick, ne koristi se
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    //================================================================================================
}
