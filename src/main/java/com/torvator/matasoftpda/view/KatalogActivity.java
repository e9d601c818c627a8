/*
 * Shows a two-column grid of catalog images and holds the server calls for posting one item and
 * reloading the item list. onCreate must run first: it builds baseUrl from the "server"
 * preference, creates the shared Volley queue and fills the grid from prepareData. upisiStavku
 * posts the code and quantity held in robaZaUpis. When the server answers with a true st_status,
 * it calls ucitajStavke, which fetches the items, parses them into listaStavki and then calls
 * initView and resetView. Both requests share the progressWait dialog field, the same error-dialog
 * handling and a bearer token read from preferences. onDestroy stops the queue.
 */
package com.torvator.matasoftpda.view;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.adapter.ImageAdapter;
import com.torvator.matasoftpda.adapter.ReversAdapter;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.entity.ImageUrl;
import com.torvator.matasoftpda.entity.Magacini;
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
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lives only while shown; every network callback touches its views and resources on the main
 * thread through thisActivity.
 */
public class KatalogActivity extends AppCompatActivity {

    private EditText editTextBarkod;
    private EditText editTextKolicina;
    private Button buttonPonistiRed;

    /**
     * Log tag used by the request callbacks; the image code and the click listener log under their
     * own literal tags instead.
     */
    private static String TAG = "APP";
    private Fn fn;
    private KatalogActivity thisActivity;
    private AppDatabase appDb;

    private String baseUrl = "";
    private RequestQueue requestQueue;

    private String rd_brojdok;
    private Vibrator vibrator;
    private InputMethodManager imm;
    private DecimalFormat df;
    private DecimalFormat df2;

    /**
     * Reassigned by each request method just before its request is queued, and dismissed from that
     * request's success or error callback.
     */
    private SweetAlertDialog progressWait;
    private List<Magacini> listaMagacina;

    private boolean listaPoslata = false;
    /**
     * Replaced by a fresh list on every load response, so items from an earlier load never remain.
     */
    private List<Roba> listaStavki;

    private boolean kolicinaFocus = false;
    private boolean barkodFocus = false;

    private TextView textViewHeader;
    private TextView textViewArtikalNaziv;
    private TextView textViewTipUnosa;
    private TextView textBrojStavki;
    private TextView sumaListe;
    private ReversAdapter izdavanjeVPStavkeAdapter;

    private ListView lv;
    private ImageView imageView;
    RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;

    private Handler handler = new Handler();
    private int selektovanRed = -1;
    private int brojStavkiListe = 0;
    private int brojCekiranihStavkiListe = 0;
    private double selektovanaCena = 0.0;

    private Roba robaZaMarkicu;
    private Roba skeniranArtikal;
    private ArrayList stavkaZaPredPr;
    private List<Roba> listaPredPr = new ArrayList<>();
    private List<Predpr> listaPredPrSlanje = new ArrayList<>();
    /**
     * Starts as an empty Roba so upisiStavku can read it without a null check; its code and
     * quantity are what gets posted.
     */
    private Roba robaZaUpis = new Roba();

    private String popisSifDok = "XX";
    private String popisMagacin = "";
    private String magaciniZaDok = "";
    private String rd_siffil = "00";
    private String rd_sifdok = "XX";
    private boolean samoBarkod = false;
    private String sifra = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.thisActivity = this;
        fn = new Fn(thisActivity);
        // Must come before any request is built, because both request methods prefix their
        // endpoint with baseUrl.
        baseUrl = "http://" + fn.getSharedPrefs("server") + "/";
        setContentView(R.layout.activity_katalog);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //force portrait mode
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //keep screen on while app is on

        vibrator = (Vibrator) getSystemService(this.VIBRATOR_SERVICE);
        // A single queue serves every request from this screen, and onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);
        // The symbols follow the device's default locale, so the decimal separator may be a comma.
        // With "0.00", 1234.5 formats as "1234.50". With "0", the default half-even rounding turns
        // 2.5 into "2" and 3.5 into "4".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        df = new DecimalFormat("0.00",symbols);
        df2 = new DecimalFormat("0",symbols);
        df.setGroupingSize(3);

        appDb = AppDatabase.getAppDatabase(this);
        imageView = (ImageView) findViewById(R.id.imageView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Only logs the tap; taps on individual grid cells are left to ImageAdapter.
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("APP", "View clikc");
            }
        });

// Sets up the layout manager for the recycler view
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        // A span count of 2 lays the images out in two columns.
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter receives the list once here and nothing in this file replaces it later.
        ArrayList imageUrlList = prepareData();
        ImageAdapter imageAdapter = new ImageAdapter(getApplicationContext(), imageUrlList);
        recyclerView.setAdapter(imageAdapter);

    }

    /**
     * Builds the list of catalog images shown in the grid
     */
    private ArrayList prepareData() {
        // Each entry becomes one ImageUrl in the order listed, which is also the grid order.
        String[] imageUrls = {"https://catalog.example/images/000002.png", "https://catalog.example/images/000003.png",
                "https://catalog.example/images/000004.png", "https://catalog.example/images/000012.png",
                "https://catalog.example/images/000014.png", "https://catalog.example/images/000017.png"};
        ArrayList imageUrlList = new ArrayList<>();
        // The loop bound is a fixed 6 that matches the array length, so a URL added to the array
        // is not shown unless the bound changes too.
        for (int i = 0; i < 6; i++) {
            ImageUrl imageUrl = new ImageUrl();
            imageUrl.setImageUrl(imageUrls[i]);
            // A new Random for each item gives every label an arbitrary int that changes on each
            // launch, and it can be negative, for example "Proizvod: -42".
            imageUrl.setProizvod("Proizvod: " + new Random().nextInt());
            imageUrlList.add(imageUrl);
        }
        Log.d("MainActivity", "List count: " + imageUrlList.size());
        return imageUrlList;
    }


    public void initView() {
    }

    /**
     * Called after a successful write and after a load that returned at least one item.
     */
    private void resetView() {

    }



    /**
     * sendDataToServer
     */
    private void upisiStavku() {


        // The dialog appears before the request is built, and both listeners below dismiss it.
        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.izdavanje_upis_stavke), SweetAlertDialog.PROGRESS_TYPE);
        JSONObject body = new JSONObject();
        JSONArray response = new JSONArray();

        try {
            Gson gson = new GsonBuilder().create();
            // Only the code and quantity of robaZaUpis are copied; its other fields are not sent.
            Predpr predpr = new Predpr();
            predpr.setSifra(robaZaUpis.getRo_sifra());
            predpr.setKolicina(robaZaUpis.getRo_kol());

            // A new list on each call means exactly one Predpr is serialized per request.
            listaPredPrSlanje = new ArrayList<>();
            listaPredPrSlanje.add(predpr);
            String revers = gson.toJson(listaPredPrSlanje);

            response = new JSONArray(revers);


            body.put("popisna_lista", revers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        response.put(body);
        // POSTs the array to api/predpr/revers/set; the listener expects an array answer.
        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/predpr/revers/set", response, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressWait.dismissWithAnimation();
                Log.d(TAG, "revers upis:" + response);
                StatusMessage statusMessage = new StatusMessage();

                try {
                    // Success is read only from st_status of the first element. parseBoolean
                    // yields true just for "true" in any letter case, so "1" counts as failure. An
                    // empty reply makes get(0) throw, which lands in the catch and shows the
                    // exception text.
                    statusMessage.setSt_status(Boolean.parseBoolean(new JSONObject(response.get(0).toString()).get("st_status").toString()));
                } catch (Exception e) {
                    Log.d(TAG, "GRESKA  api/predpr/set: " + e.toString());
                    new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE).setTitleText(getResources().getString(R.string.greska)).setContentText(e.toString()).show();
                    return;

                }

                // On success the list is reloaded from the server rather than patched locally, so
                // the screen reflects what the server stored.
                if (statusMessage.isSt_status()) {
                    ucitajStavke();
                    resetView();
                    return;


                } else {

                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE).setTitleText(getResources().getString(R.string.greska)).setContentText("Neuspeo upis! Pokusajte ponovo ili zovite podrsku");
                    sweetAlertDialog.show();

                }
                progressWait.dismissWithAnimation();

            }



        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressWait.dismissWithAnimation();
                String greska = "";
                // The error kind is detected by substring of the error's toString, which includes
                // the Volley class name, for example "com.android.volley.TimeoutError". Any other
                // error shows its raw text.
                if (error.toString().contains("TimeoutError")) {
                    greska = getResources().getString(R.string.server_timeout);
                } else if (error.toString().contains("AuthFailureError")) {
                    greska = getResources().getString(R.string.server_auth_error);
                } else if (error.toString().contains("UnknownHost")) {
                    greska = getResources().getString(R.string.server_bad_address);
                } else {
                    greska = error.toString();
                }
                SweetAlertDialog sweetAlertDialog =
                        new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getResources().getString(R.string.greska))
                                .setContentText(greska)

                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                });

                // Widens the message area to 10 lines once the dialog is shown, so long raw error
                // texts are not cut to one line.
                sweetAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView textView = (TextView) sweetAlertDialog.findViewById(R.id.content_text);
                        textView.setMaxLines(10);
                        textView.setLines(10);
                        textView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        textView.setSingleLine(false);
                    }
                });

                sweetAlertDialog.show();

            }


        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map getHeaders() throws AuthFailureError {
                // The token is read from preferences each time the request is sent, so a token
                // saved after onCreate is still used.
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token")) ;
                return headers;
            }


        };

        //add the request to queue
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                0.0f));
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Loads the revers items from the server
     */
    private void ucitajStavke() {


        // Shown before the load request; dismissed in both listeners below.
        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.preuzimanje_dokumenata), SweetAlertDialog.PROGRESS_TYPE);



        JSONObject body = new JSONObject();
        JSONArray response = new JSONArray();




        // The request body is an array holding one empty object, [{}]; nothing from the screen is
        // sent.
        response.put(body);


        // POSTs to api/predpr/revers/all and parses every element of the returned array into a
        // Roba.
        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/predpr/revers/all", response, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, "revers uzitaj:" + response);
                listaStavki = new ArrayList<>();

                // Loop through the array elements
                for (int i = 0; i < response.length(); i++) {
                    try {
                        // Get current json object
                        JSONObject student = new JSONObject(response.get(i).toString());
                        Roba jedanRobaRevers = new Roba();
                        try {
                            jedanRobaRevers.setRo_sifra(student.get("ro_sifra").toString());
                            jedanRobaRevers.setRo_naziv(student.get("ro_naziv").toString());
                            // ro_kol must parse as a Java double. "2.5" becomes 2.5, while "2,5"
                            // or a missing key throws, and the row is logged and dropped.
                            jedanRobaRevers.setRo_kol(Double.parseDouble(student.get("ro_kol").toString()));

                            listaStavki.add(jedanRobaRevers);
                        } catch (Exception e) {
                            Log.e(TAG, "vp_izdavanje_robe_stavke: " + e.toString());
                            Log.e(TAG, "red : " + i);
                            // If ro_sifra itself is missing, this logging throws a JSONException;
                            // the outer catch handles it and logs "Invalid JSON Object." instead.
                            Log.e(TAG, "red : " + student.get("ro_sifra").toString());

                        }
                    } catch (JSONException e) {
                        // Failed to parse the json object
                        Log.e(TAG, "Invalid JSON Object.");
                    } catch (Exception e) {
                        System.out.println("EXCEPTION: " + e.toString());
                    }
                }

                // An empty or fully rejected response leaves the view as it was, but listaStavki
                // is still replaced by the empty list.
                if (listaStavki.size() > 0) {
                    initView();
                    resetView();

                }

                progressWait.dismissWithAnimation();


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressWait.dismissWithAnimation();
                String greska = "";
                if (error.toString().contains("TimeoutError")) {
                    greska = getResources().getString(R.string.server_timeout);
                } else if (error.toString().contains("AuthFailureError")) {
                    greska = getResources().getString(R.string.server_auth_error);
                } else if (error.toString().contains("UnknownHost")) {
                    greska = getResources().getString(R.string.server_bad_address);
                } else {
                    greska = error.toString();
                }
                SweetAlertDialog sweetAlertDialog =
                        new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getResources().getString(R.string.greska))
                                .setContentText(greska)

                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                });

                sweetAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView textView = (TextView) sweetAlertDialog.findViewById(R.id.content_text);
                        textView.setMaxLines(10);
                        textView.setLines(10);
                        textView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        textView.setSingleLine(false);
                    }
                });

                sweetAlertDialog.show();


            }


        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token")) ;
                return headers;
            }

        };

        //add the request to queue
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                0.0f));
        requestQueue.add(jsonObjectRequest);

    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers before the activity goes away, so no further queued
        // requests are processed for it.
        requestQueue.stop();
        super.onDestroy();
    }
}
