/*
 * Lists goods-issue documents of one type for the branch stored in shared preferences, fetched
 * from a REST server, and lets the user open one to work through its items. onCreate reads the
 * document code from the intent, wires the search box, the refresh and route-filter icons, and
 * calls pronadjiDokumenta. That response rebuilds listaDok and, when izabranaRuta is set, the
 * route subset listaDokFilter, then swaps in a new adapter. A long press stores the chosen record
 * in robDokCekiranje. When the check-control permission is on, proveriCekiranjeUToku asks the
 * server whether another device already holds the document and, if not, claims it through
 * setujCekiranjeStatus before starting the items activity. onActivityResult reloads the list
 * shortly after that activity returns. Every request goes through one Volley queue, sends a bearer
 * token header and is tried only once.
 */
package com.torvator.matasoftpda.view;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.adapter.IzdavanjeRobeVPAdapter;
import com.torvator.matasoftpda.entity.RobDok;
import com.torvator.matasoftpda.utils.Fn;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen is a ListActivity, so getListView and setListAdapter drive the single document list.
 * Each response handler replaces the adapter instead of editing the old one in place.
 */
public class IzdavanjeRobeVPActivity extends ListActivity implements AdapterView.OnItemClickListener {

    private IzdavanjeRobeVPActivity thisActivity;

    /**
     * Full document list from the last successful pronadjiDokumenta response. It stays null until
     * the first response arrives.
     */
    private List<RobDok> listaDok;
    /**
     * Documents whose trimmed rd_temp3 equals izabranaRuta. The long-press handler indexes into
     * this list whenever izabranaRuta is not empty.
     */
    private List<RobDok> listaDokFilter;
    /**
     * Routes from the last pronadjiRute response. The position of each route in this list is also
     * the id of its radio button in the filter dialog.
     */
    private List<RobDok> listaRuta;
    private RequestQueue requestQueue;
    /**
     * Record picked by the last long press. proveriCekiranjeUToku, setujCekiranjeStatus and
     * onActivityResult all read it later, so it must be set before any of them runs.
     */
    private RobDok robDokCekiranje;

    private IzdavanjeRobeVPAdapter listAdapter;
    private TextView textViewHeder;
    private TextView textViewHeder2;

    private SweetAlertDialog progressWait;
    private EditText editTextPretraga;
    private ZXingScannerView mScannerView;
    private Fn fn;
    private ImageView imageViewOsvezi;
    private ImageView imageViewFilter;

    private static String TAG = "APP";
    /**
     * Document type code taken from the launching intent. It is sent as rd_sifdok in both list
     * requests and chooses the header text.
     */
    private String dokument = "";
    private String baseUrl = "";
    /**
     * Selected route value, matched against each document's trimmed rd_temp3. An empty string
     * means no route filter is applied.
     */
    private String izabranaRuta = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_izdavanje_robe_vp);

        thisActivity = IzdavanjeRobeVPActivity.this;

        mScannerView = new ZXingScannerView(this);

        textViewHeder = findViewById(R.id.textViewHeder);
        textViewHeder2 = findViewById(R.id.textViewHeder2);
        editTextPretraga = findViewById(R.id.editTextPretraga);

        fn = new Fn(thisActivity);

        requestQueue = Volley.newRequestQueue(thisActivity);
        baseUrl = "http://" + fn.getSharedPrefs("server") + "/";

        // getExtras() must not be null and must carry "dokument". A missing value reaches the
        // string switch below as null and throws.
        dokument = getIntent().getExtras().getString("dokument");

        Log.d(TAG, "BUNDLE receive: " + dokument);

        // Only the three listed codes set a header title. Any other code leaves the layout's
        // default text.
        switch (dokument) {
            case "24":
                textViewHeder.setText("Izdavanje robe po VP Profakturi");
                break;
            case "0C":
                textViewHeder.setText("Izdavanje robe po VP Otpremnici");
                break;
            case "1R":
                textViewHeder.setText("Izdavanje robe po MP Trebovanju");
                break;
        }

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
        });

        getListView().setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {

                    public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                                   int pos, long id) {

                        // Positions refer to listaDokFilter while a route is selected and to
                        // listaDok otherwise. That matches the adapter that pronadjiDokumenta and
                        // the filter dialog install for each case.
                        if(izabranaRuta.equals("")) {
                            robDokCekiranje = listaDok.get(pos);
                        }else{
                            robDokCekiranje = listaDokFilter.get(pos);
                        }

                        // With the check-control permission set to "1", opening waits for a server
                        // round trip that checks the document lock. Otherwise the items activity
                        // starts at once, with no lock claimed.
                        if (Fn.getDozvola("PDACekiranjeKontrola").equals("1")) {
                            proveriCekiranjeUToku();
                        } else {
                            Intent intentKartica = new Intent(thisActivity, IzdavanjeRobeVPStavkeActivity.class);
                            intentKartica.putExtra("rd_siffil", robDokCekiranje.getRd_siffil());
                            intentKartica.putExtra("rd_sifdok", robDokCekiranje.getRd_sifdok());
                            intentKartica.putExtra("rd_brojdok", robDokCekiranje.getRd_brojdok());
                            intentKartica.putExtra("rd_sifmpob", robDokCekiranje.getRd_sifmpob());
                            Log.d("APP", "Brojdok: " + robDokCekiranje.getRd_brojdok());
                            intentKartica.putExtra("km_naziv", robDokCekiranje.getKm_naziv().trim());
                            // Request code 1 is what onActivityResult tests before it reads the
                            // "zatvoren" and "result" extras.
                            startActivityForResult(intentKartica, 1);
                            // fade-out animation effect
                            overridePendingTransition(R.anim.side_navigation_fade_in, R.anim.side_navigation_fade_out);
                        }

                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });


        // A single progress dialog is kept for the activity's lifetime. Each response handler
        // dismisses it when it finishes.
        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.preuzimanje_dokumenata), SweetAlertDialog.PROGRESS_TYPE);

        pronadjiDokumenta();

        editTextPretraga.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                try {
                    // The search text is lowercased before it is handed to the adapter's filter.
                    // Any exception is swallowed, including the null adapter case when typing
                    // starts before the first list response arrives.
                    listAdapter.filter(editTextPretraga.getText().toString()
                            .toLowerCase());
                } catch (Exception e) {

                }

            }
        });


        editTextPretraga.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // A release whose x coordinate falls inside the right padding area of the field
                // counts as a tap on the trailing icon. The tap clears the text, which also clears
                // the adapter filter through the watcher, and then forces the keyboard open.
                if (event.getRawX() >= (editTextPretraga.getRight() - editTextPretraga.getTotalPaddingRight())) {
                    editTextPretraga.setText("");
                    editTextPretraga.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                    return true;
                }
            }
            return false;
        });

        imageViewOsvezi = findViewById(R.id.imageViewOsvezi);
        imageViewOsvezi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh drops any route filter before reloading, so the reload rebuilds the
                // adapter from the full listaDok.
                izabranaRuta = "";
                textViewHeder2.setText("");
                textViewHeder2.setVisibility(View.GONE);
                pronadjiDokumenta();
            }
        });

        imageViewFilter = findViewById(R.id.imageViewFilter);
        // The route-filter icon is shown only when the "PDATerTreb_pib" permission value equals
        // this exact constant. For every other value it stays hidden.
        if (Fn.getDozvola("PDATerTreb_pib").equals("100547541")) {
            imageViewFilter.setVisibility(View.VISIBLE);
        }else{
            imageViewFilter.setVisibility(View.GONE);
        }

        imageViewFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pronadjiRute();
            }
        });

        hideKeyboard();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {


        // The list reload is posted 500 ms later and runs whatever the result is. It then replaces
        // listaDok, so the local status change below lasts only until that reload completes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pronadjiDokumenta();
            }
        }, 500);

        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK) {
                String zatvoren = data.getStringExtra("zatvoren");
                if(Fn.getDozvola("PDAIzlazZatvara").equals("1")){
                    // Both the "PDAIzlazZatvara" permission and the returned "zatvoren" flag must
                    // be "1" for the list entry to be marked. A missing "zatvoren" extra makes
                    // equals throw here.
                    if(zatvoren.equals("1")){
                        // update liste
                        for(int i=0; i < listaDok.size(); i++){
                            // Documents are matched on the concatenation of branch, type and
                            // number. For example, "01"+"24"+"15" gives the key "012415" on both
                            // sides. Only the first match is updated, to status "3".
                            if((listaDok.get(i).getRd_siffil()+listaDok.get(i).getRd_sifdok()+listaDok.get(i).getRd_brojdok()).equals(robDokCekiranje.getRd_siffil()+robDokCekiranje.getRd_sifdok()+robDokCekiranje.getRd_brojdok())){
                                RobDok ref = listaDok.get(i);
                                ref.setRd_status("3");
                                listaDok.set(i, ref);
                                listAdapter.notifyDataSetChanged();
                                break;
                            }
                        }

                    }

                    String pronadjeno = data.getStringExtra("result");
                    // The success dialog shows the "result" text from the items activity, and only
                    // when the document was closed.
                    if (zatvoren.equals("1")) {
                        SweetAlertDialog info = new SweetAlertDialog(thisActivity, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(getResources().getString(R.string.info))
                                .setContentText(pronadjeno)
                                .setConfirmText(getResources().getString(R.string.ok));
                        info.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                info.dismissWithAnimation();
                            }
                        });
                        info.show();
                    }
                }
            }
        }
    }

    /**
     * getCurrentFocus() returns null when no view has focus. The resulting exception is swallowed,
     * so calling this is harmless in that case.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) thisActivity.
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(
                    thisActivity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    /**
     * Fetches the routes for this branch and document type, then opens the route chooser dialog.
     * It uses the same request shape, headers and retry policy as pronadjiDokumenta.
     */
    private void pronadjiRute(){

        JSONObject dataObject;
        JSONArray dataArrayOut = new JSONArray();

        // The body is a JSON array with one object holding the branch code from preferences and
        // the document type.
        dataObject = new JSONObject();
        try {
            dataObject.put("rd_siffil", fn.getSharedPrefs("poslovnica"));
            dataObject.put("rd_sifdok", dokument);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dataArrayOut.put(dataObject);


        JsonArrayRequest jsObjRequest = new JsonArrayRequest(Request.Method.POST, baseUrl +"api/robdok/vp_izdavanje_robe_rute", dataArrayOut, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("APP", "vp_izdavanje_robe_rute:" + response);

                SimpleDateFormat sd_full = null;

                listaRuta = new ArrayList();
                JSONObject object = null;

                // Each element becomes a RobDok carrying only the route fields, amount and mass.
                // An element with a missing key or a non-numeric amount or mass throws inside the
                // inner try and is logged and skipped, so listaRuta can be shorter than the
                // response.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        sd_full = new SimpleDateFormat("yyyy-MM-dd");
                        object = new JSONObject(response.get(i).toString());
                        RobDok robDokTemp = new RobDok();
                        try {
                            robDokTemp.setRd_temp1(object.get("rd_temp1").toString());
                            robDokTemp.setRd_temp2(object.get("rd_temp2").toString());
                            robDokTemp.setRd_temp3(object.get("rd_temp3").toString());


                            robDokTemp.setRd_iznos(Double.parseDouble(object.get("rd_iznos").toString())); //IZNOS
                            robDokTemp.setRd_masa(Double.parseDouble(object.get("rd_masa").toString())); //MASA
                            listaRuta.add(robDokTemp);
                        } catch (Exception ex) {
                            Log.e(TAG, "vp_izdavanje_robe: " + ex.toString());
                        }

                    } catch (JSONException e) {
                        Log.e(TAG, "Invalid JSON Object.");
                    } catch (Exception ex) {
                        System.out.println("EXCEPTION: " + ex.toString());
                    }
                }

                String[] items = new String[listaRuta.size()];
                boolean[] itemSeen = new boolean[listaRuta.size()];
                for (int i = 0; i < listaRuta.size(); i++) {

                    // The label is built as "temp1 temp2 (temp3) masaKG iznosRSD". For example,
                    // R1, Centar, 5, mass 120.5 and amount 3400.0 give "R1 Centar (5) 120.5KG
                    // 3400.0RSD".
                    items[i] = listaRuta.get(i).getRd_temp1() + " " + listaRuta.get(i).getRd_temp2() + " (" + listaRuta.get(i).getRd_temp3() + ") " +  listaRuta.get(i).getRd_masa() + "KG " + listaRuta.get(i).getRd_iznos() + "RSD";
                    itemSeen[i] = false;
                }

                // The selection is cleared before the dialog opens. Until OK sets a new value, a
                // reload or long press treats the list as unfiltered.
                izabranaRuta = "";

                showCustomDialog(items);

                hideKeyboard();

                if (progressWait != null) {
                    progressWait.dismissWithAnimation();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (progressWait != null) {
                    progressWait.dismissWithAnimation();
                }
                String errMsg="";
                // The error kind is found by searching the error's string form for a class-name
                // substring. Anything unmatched shows that raw string instead.
                if(error.toString().contains("TimeoutError")){
                    errMsg=getResources().getString(R.string.server_timeout);
                }else if(error.toString().contains("AuthFailureError")){
                    errMsg=getResources().getString(R.string.server_auth_error);
                }else if(error.toString().contains("UnknownHost")){
                    errMsg=getResources().getString(R.string.server_bad_address);
                }else{
                    errMsg=error.toString();
                }

                try {
                    final SweetAlertDialog info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getResources().getString(R.string.greska))
                            .setContentText(errMsg)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });
                    // Once shown, the content text view is switched to ten multi-line rows so that
                    // long server error strings are not cut to one line.
                    info.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            TextView textView = (TextView) info.findViewById(R.id.content_text);
                            textView.setMaxLines(10);
                            textView.setLines(10);
                            textView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                            textView.setSingleLine(false);

                        }
                    });
                    info.show();
                } catch (Exception ex) {
                }

            }
        }) {
            @Override
            public Map getHeaders() throws AuthFailureError {

                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };

        // A 30 second timeout with zero retries and no backoff means exactly one attempt per call.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0.0F));

        requestQueue.add(jsObjRequest);
    }


    /**
     * Builds a non-cancelable dialog with one radio button per route label. Confirming a choice
     * with OK sets izabranaRuta and re-filters the list already held in listaDok, with no new
     * request.
     */
    private void showCustomDialog(String[] items) {
        AlertDialog.Builder ab= new
                AlertDialog.Builder(this);

        LayoutInflater li = getLayoutInflater();
        //Inflating the Layout
        View promptsView =li.inflate(R.layout.custom_filter_linije, null);

        // get the RadioGroup inside it
        final RadioGroup radioGroup = promptsView.findViewById(R.id.radio_group);

        // now loop through the list and create a RadioButton for each item
        for (int i = 0; i < items.length; i++) {
            RadioButton radioButton = new RadioButton(this);
            // Each radio button id equals its index in items, which follows listaRuta order.
            // getCheckedRadioButtonId can therefore be used directly as a listaRuta index.
            radioButton.setId(i);
            radioButton.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            radioButton.setPadding(0,0,0,30);
            radioButton.setTextColor(Color.RED);
            radioButton.setTextAppearance(android.R.style.TextAppearance_Large);
            radioButton.setText(items[i]);
            radioGroup.addView(radioButton);
        }

        // build the alert dialog and get the final selection when user clicks "OK"
        ab=ab.setView(promptsView)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        int id = radioGroup.getCheckedRadioButtonId();
                        // When nothing is checked, -1 is returned and OK closes the dialog without
                        // changing the filter or the list.
                        if (id != -1) {
                            RobDok ref = listaRuta.get(id);
                            // The chosen route's rd_temp1 becomes the filter value. It is then
                            // compared with each document's trimmed rd_temp3, so a document with
                            // rd_temp3 " R1 " matches route "R1".
                            izabranaRuta=ref.getRd_temp1();
                            textViewHeder2.setText("Filter: " + izabranaRuta);

                            if(!izabranaRuta.equals("")){
                                textViewHeder2.setVisibility(View.VISIBLE);
                                listaDokFilter = new ArrayList<>();
                                for(int j = 0; j< listaDok.size(); j++){
                                    RobDok ref2 = listaDok.get(j);
                                    if(ref2.getRd_temp3().trim().equals(izabranaRuta) ){
                                        listaDokFilter.add(ref2);
                                    }
                                }
                                // A fresh adapter over the subset replaces the old one.
                                // listaDokFilter positions then line up with the long-press
                                // lookup.
                                listAdapter = new IzdavanjeRobeVPAdapter(thisActivity, listaDokFilter);
                                setListAdapter(listAdapter);
                                listAdapter.notifyDataSetChanged();
                            }else{
                                textViewHeder2.setVisibility(View.GONE);
                                listAdapter = new IzdavanjeRobeVPAdapter(thisActivity, listaDok);
                                setListAdapter(listAdapter);
                                listAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                })
                .setCancelable(false)
                .setNegativeButton("Odustani",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel clears the filter value and hides the filter label
                                // without rebuilding the adapter.
                                izabranaRuta = "";
                                textViewHeder2.setText("");
                                textViewHeder2.setVisibility(View.GONE);
                                dialog.cancel();
                            }
                        }
                );

        AlertDialog alert = ab.create();
        alert.show();
    }




    /**
     * Loads the documents for the stored branch and the current type, then rebuilds listaDok and,
     * when a route is selected, listaDokFilter. It runs from onCreate, the refresh icon, the
     * lock-conflict branch and 500 ms after every return from the items activity.
     */
    private void pronadjiDokumenta() {

        JSONObject dataObject;
        JSONArray dataArrayOut = new JSONArray();

        dataObject = new JSONObject();
        try {
            dataObject.put("rd_siffil", fn.getSharedPrefs("poslovnica"));
            dataObject.put("rd_sifdok", dokument);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dataArrayOut.put(dataObject);


        JsonArrayRequest jsObjRequest = new JsonArrayRequest(Request.Method.POST, baseUrl +"api/robdok/vp_izdavanje_robe", dataArrayOut, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                SimpleDateFormat sd_full = null;

                listaDok = new ArrayList();
                JSONObject object = null;

                // Any missing field, unparsable date or non-numeric amount or mass makes the inner
                // try fail. That element is logged and dropped, and the rest of the array is still
                // read.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        sd_full = new SimpleDateFormat("yyyy-MM-dd");
                        object = new JSONObject(response.get(i).toString());
                        RobDok robDokTemp = new RobDok();
                        try {
                            robDokTemp.setRd_status(object.get("rd_status").toString());
                            robDokTemp.setRd_siffil(object.get("rd_siffil").toString());
                            robDokTemp.setRd_sifdok(object.get("rd_sifdok").toString());
                            robDokTemp.setRd_brojdok(object.get("rd_brojdok").toString());
                            robDokTemp.setRd_kom(object.get("rd_kom").toString());
                            robDokTemp.setKm_naziv(object.get("km_naziv").toString());
                            robDokTemp.setKm_pib(object.get("km_pib").toString());

                            // For type "1R", rd_sifmpob is kept as sent. For other types it is
                            // read as a base-36 number and written in decimal, left-padded to
                            // three digits.
                            if (object.get("rd_sifdok").toString().equals("1R")) {
                                robDokTemp.setRd_sifmpob(object.get("rd_sifmpob").toString());
                            } else {
                                // For example, "1Z" is 1*36+35 = 71, which gives "071", and "A"
                                // gives "010". A decimal result longer than three digits makes
                                // substring throw, and the record is skipped through the catch
                                // below.
                                String statusStr = Long.valueOf(object.get("rd_sifmpob").toString(), 36).toString();
                                robDokTemp.setRd_sifmpob("000".substring(statusStr.length()) + statusStr);
                            }

                            // Dates must follow yyyy-MM-dd. The formatter is created for each
                            // element in the loop above.
                            robDokTemp.setRd_datum(sd_full.parse(object.get("rd_datum").toString()));
                            robDokTemp.setRd_iznos(Double.parseDouble(object.get("rd_iznos").toString()));
                            robDokTemp.setRd_masa(Double.parseDouble(object.get("rd_masa").toString()));
                            robDokTemp.setRd_cekiranje_zapoceto(object.get("rd_cekiranje_zapoceto").toString());

                            robDokTemp.setRd_temp1(object.get("rd_temp1").toString());
                            robDokTemp.setRd_temp2(object.get("rd_temp2").toString());
                            robDokTemp.setRd_temp3(object.get("rd_temp3").toString());
                            robDokTemp.setRd_temp4(object.get("rd_temp4").toString());


                            listaDok.add(robDokTemp);
                        } catch (Exception ex) {
                            Log.e(TAG, "vp_izdavanje_robe: " + ex.toString());
                        }

                    } catch (JSONException e) {
                        Log.e(TAG, "Invalid JSON Object.");
                    } catch (Exception ex) {
                        System.out.println("EXCEPTION: " + ex.toString());
                    }
                }

                // The subset is rebuilt after every load, so a route chosen earlier stays applied
                // to the fresh data.
                listaDokFilter = new ArrayList<>();
                if(!izabranaRuta.equals("")){
                    for(int j = 0; j< listaDok.size(); j++){
                        RobDok ref3 = listaDok.get(j);
                        if(ref3.getRd_temp3().trim().equals(izabranaRuta) ){
                            listaDokFilter.add(ref3);
                        }
                    }
                    listAdapter = new IzdavanjeRobeVPAdapter(thisActivity, listaDokFilter);
                    setListAdapter(listAdapter);
                    listAdapter.notifyDataSetChanged();
                }else{
                    listAdapter = new IzdavanjeRobeVPAdapter(thisActivity, listaDok);
                    setListAdapter(listAdapter);
                    listAdapter.notifyDataSetChanged();
                }

                hideKeyboard();

                // progressWait is dismissed on both success and error. This is the only place the
                // initial loading dialog set up in onCreate is closed.
                if (progressWait != null) {
                    progressWait.dismissWithAnimation();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (progressWait != null) {
                    progressWait.dismissWithAnimation();
                }
                String errMsg="";
                if(error.toString().contains("TimeoutError")){
                    errMsg=getResources().getString(R.string.server_timeout);
                }else if(error.toString().contains("AuthFailureError")){
                    errMsg=getResources().getString(R.string.server_auth_error);
                }else if(error.toString().contains("UnknownHost")){
                    errMsg=getResources().getString(R.string.server_bad_address);
                }else{
                    errMsg=error.toString();
                }

                try {
                    final SweetAlertDialog info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getResources().getString(R.string.greska))
                            .setContentText(errMsg)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });
                    info.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            TextView textView = (TextView) info.findViewById(R.id.content_text);
                            textView.setMaxLines(10);
                            textView.setLines(10);
                            textView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                            textView.setSingleLine(false);

                        }
                    });
                    info.show();
                } catch (Exception ex) {
                }

            }
        }) {
            @Override
            public Map getHeaders() throws AuthFailureError {

                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0.0F));

        requestQueue.add(jsObjRequest);
    }


    /**
     * Asks the server for the check status of robDokCekiranje. If another device holds a lock, it
     * warns and reloads. Otherwise it claims the document for this device and opens the items
     * activity.
     */
    private void proveriCekiranjeUToku() {

        JSONObject dataObject;
        JSONArray dataArrayOut = new JSONArray();

        dataObject = new JSONObject();
        try {
            dataObject.put("rd_siffil", robDokCekiranje.getRd_siffil());
            dataObject.put("rd_sifdok", robDokCekiranje.getRd_sifdok());
            dataObject.put("rd_brojdok", robDokCekiranje.getRd_brojdok());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dataArrayOut.put(dataObject);


        JsonArrayRequest jsObjRequestCekiranjeGet = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/robdok/get_vp_cekiranje_status", dataArrayOut, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                JSONObject object = null;
                RobDok robDok = null;
                // only the first element of the response is checked
                try {
                    // Only the first element of the response is read. An empty array throws here,
                    // so nothing is opened, and the adapter is still rebuilt below.
                    object = new JSONObject(response.get(0).toString());
                    robDok = new RobDok();
                    try {

                        // A lock counts as foreign only when rd_cekiranje_zapoceto is a non-empty
                        // value other than "null" that differs from this device's stored
                        // device_id. A lock already held by this same device lets the user reopen
                        // the document.
                        if (!(object.get("rd_cekiranje_zapoceto").toString().equals("null")) && !(object.get("rd_cekiranje_zapoceto") == null) && !(object.get("rd_cekiranje_zapoceto").toString().equals("")) && !(object.get("rd_cekiranje_zapoceto").toString().equals(fn.getSharedPrefs("device_id")))) {
                            // The list is reloaded so the user sees the current state, and a
                            // warning dialog asks them to move on to the next document.
                            pronadjiDokumenta();

                            fn.dlgMsg(thisActivity, "Upozorenje", "Trebovanje je u izradi. Pređite na sledeće!", SweetAlertDialog.WARNING_TYPE);
                        } else {
                            // The claim request is queued before the items activity starts. Its
                            // result is not checked, so the activity opens even if the claim
                            // fails.
                            setujCekiranjeStatus(fn.getSharedPrefs("device_id"));

                            Intent intentKartica = new Intent(thisActivity, IzdavanjeRobeVPStavkeActivity.class);
                            intentKartica.putExtra("rd_siffil", robDokCekiranje.getRd_siffil());
                            intentKartica.putExtra("rd_sifdok", robDokCekiranje.getRd_sifdok());
                            intentKartica.putExtra("rd_brojdok", robDokCekiranje.getRd_brojdok());
                            intentKartica.putExtra("rd_sifmpob", robDokCekiranje.getRd_sifmpob());
                            intentKartica.putExtra("km_naziv", robDokCekiranje.getKm_naziv().trim());

                            startActivityForResult(intentKartica, 1);
                            // fade-out animation effect
                            overridePendingTransition(R.anim.side_navigation_fade_in, R.anim.side_navigation_fade_out);

                        }
                    } catch (Exception ex) {
                        Log.e(TAG, "vp_cekiranje_status_get: " + ex.toString());
                    }

                } catch (JSONException e) {
                    Log.e(TAG, "Invalid JSON Object.");
                } catch (Exception ex) {
                    System.out.println("EXCEPTION: " + ex.toString());
                }
                // After every successful response, including the lock-conflict and parse-failure
                // branches, the adapter is set back to the full listaDok.
                listAdapter = new IzdavanjeRobeVPAdapter(thisActivity, listaDok);
                setListAdapter(listAdapter);
                listAdapter.notifyDataSetChanged();

                hideKeyboard();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // progressWait is dismissed without a null check. It is safe here because onCreate
                // assigns it before any long press can happen.
                progressWait.dismissWithAnimation();
                String errMsg = "";
                if (error.toString().contains("TimeoutError")) {
                    errMsg = getResources().getString(R.string.server_timeout);
                } else if (error.toString().contains("AuthFailureError")) {
                    errMsg = getResources().getString(R.string.server_auth_error);
                } else if (error.toString().contains("UnknownHost")) {
                    errMsg = getResources().getString(R.string.server_bad_address);
                } else {
                    errMsg = error.toString();
                }

                try {
                    final SweetAlertDialog info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getResources().getString(R.string.greska))
                            .setContentText(errMsg)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });
                    info.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            TextView textView = (TextView) info.findViewById(R.id.content_text);
                            textView.setMaxLines(10);
                            textView.setLines(10);
                            textView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                            textView.setSingleLine(false);

                        }
                    });
                    info.show();
                } catch (Exception ex) {
                }

            }
        }) {
            @Override
            public Map getHeaders() throws AuthFailureError {

                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };

        // A 20 second timeout with zero retries, shorter than the 30 seconds used for the list
        // requests.
        jsObjRequestCekiranjeGet.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                0.0F));

        requestQueue.add(jsObjRequestCekiranjeGet);
    }



    /**
     * Sends User_ID as rd_cekiranje_status for the long-pressed document, which marks it as being
     * checked by this device. The branch code comes from preferences, not from robDokCekiranje.
     */
    private void setujCekiranjeStatus(String User_ID) {

        JSONObject dataObject;
        JSONArray dataArrayOut = new JSONArray();

        dataObject = new JSONObject();
        try {
            dataObject.put("rd_siffil", fn.getSharedPrefs("poslovnica"));
            dataObject.put("rd_sifdok", robDokCekiranje.getRd_sifdok());
            dataObject.put("rd_brojdok", robDokCekiranje.getRd_brojdok());
            dataObject.put("rd_cekiranje_status", User_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dataArrayOut.put(dataObject);


        // Both callbacks are empty, so the outcome of the claim is neither shown nor used.
        JsonArrayRequest jsObjRequestCekiranje = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/robdok/set_vp_cekiranje_status", dataArrayOut, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map getHeaders() throws AuthFailureError {

                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };

        jsObjRequestCekiranje.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                0.0F));

        requestQueue.add(jsObjRequestCekiranje);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onDestroy() {
        // Stops the queue created in onCreate so that no further queued requests are dispatched
        // once the activity is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }
}
