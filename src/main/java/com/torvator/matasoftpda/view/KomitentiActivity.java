/*
 * Shows the locally stored customer list and lets the user pick one, either by tapping a row or by
 * choosing an autocomplete suggestion. It can then show that customer's details or card, or run a
 * server check. The Komit rows are loaded once off the main thread by UcitajKomitenteAsync. They
 * then feed both the ListView adapter and the autocomplete suggestions. The selected row index in
 * selektovanRed is shared by the click handlers, and the buttons read the chosen Komit through it.
 * The server check posts the customer's PIB to the server and formats the returned rows into text
 * for a KomitentiPodaci dialog.
 */
package com.torvator.matasoftpda.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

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
import com.torvator.matasoftpda.adapter.KomitentiAdapter;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.entity.Komit;
import com.torvator.matasoftpda.entity.Nbs;
import com.torvator.matasoftpda.utils.Fn;
import com.torvator.matasoftpda.utils.NetworkSync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KomitentiActivity extends AppCompatActivity {

    private Fn fn;
    private NetworkSync ns;
    private RequestQueue requestQueue;

    private InputMethodManager imm;

    private KomitentiActivity thisActivity;
    private AppDatabase appDb;

    private SweetAlertDialog progressWait;
    private String baseUrl = "";

    private ImageView imageViewNazad;
    private Button buttonNbs, buttonKartica, buttonKomitPodaci;

    private AutoCompleteTextView autoKomit;
    private List<Komit> listKomit;
    private KomitentiAdapter komitAdapter;
    private ListView lv;

    /**
     * Index into komitAdapter of the chosen row; -1 means nothing is selected yet, which the card
     * and details buttons check before reading the adapter.
     */
    private int selektovanRed = -1;
    private ImageView ivDown, ivUp;

    /**
     * Copied from the selected Komit on each button press; the NBS response callback reads
     * km_sifra later, so it must be set before preuzmiNBSStanje is called.
     */
    private String km_sifra = "", km_naziv = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_komitenti);

        this.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        thisActivity = this;
        appDb = AppDatabase.getAppDatabase(this);

        fn = new Fn(this);
        ns = new NetworkSync(this);

        baseUrl = "http://" + fn.getSharedPrefs("server") + "/";

        requestQueue = Volley.newRequestQueue(this);

        imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        lv = (ListView) findViewById(R.id.listView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                InputMethodManager imm1 = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(
                        autoKomit.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                // Tapping a row records it as the selection and enables the NBS and card buttons;
                // the details button is never disabled and relies on the selektovanRed check
                // instead.
                selektovanRed = position;
                lv.setItemChecked(position, true);

                buttonNbs.setEnabled(true);
                buttonKartica.setEnabled(true);
            }
        });

        autoKomit = (AutoCompleteTextView) findViewById(R.id.autocomplete_komit);
        autoKomit.setInputType(InputType.TYPE_CLASS_TEXT);
        autoKomit.setHint("Šifra ili naziv kupca");

        autoKomit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // the customer code is the first five characters of the suggestion
                String kds = parent.getItemAtPosition(position)
                        .toString().trim().substring(0, 5);

                // Linear search for the adapter row whose km_sifra matches the five-character
                // prefix, e.g. suggestion "00123 # NAME" gives "00123". Only the first match is
                // selected, and if none matches the selection is left unchanged.
                for (int i = 0; i < komitAdapter.getCount(); i++) {
                    if (kds.equals(komitAdapter.getItem(i).getKm_sifra())) {
                        autoKomit.setText("");

                        selektovanRed = i;

                        // Long lists jump straight to the row via a posted setSelection; lists of
                        // 200 or fewer rows scroll smoothly to it instead.
                        if (komitAdapter.getCount() > 200) {
                            lv.post(new Runnable() {
                                @Override
                                public void run() {
                                    lv.setSelection(selektovanRed);
                                }
                            });
                        } else {
                            lv.smoothScrollToPosition(i);
                        }

                        lv.setItemChecked(i, true);
                        komitAdapter.setSelectedItem(i);

                        buttonNbs.setEnabled(true);
                        buttonKartica.setEnabled(true);

                        break;
                    }
                }
                imm.hideSoftInputFromWindow(autoKomit.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        autoKomit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoKomit.setText("");
            }
        });

        // The progress dialog is kept in progressWait and dismissed by
        // UcitajKomitenteAsync.onPostExecute once the list is bound.
        progressWait = fn.dlgMsg(thisActivity,
                getResources().getString(R.string.molim_sacekajte),
                getResources().getString(R.string.komit_ucitavnaje),
                SweetAlertDialog.PROGRESS_TYPE);
        new UcitajKomitenteAsync().execute();

        ivDown = (ImageView) findViewById(R.id.imageViewDown);
        ivDown.setVisibility(View.GONE);
        ivDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv.post(new Runnable() {
                    @Override
                    public void run() {
                        // A very large offset scrolls the list to its end whatever its length.
                        lv.scrollBy(0, 1000000);
                    }

                });
            }
        });

        ivUp = (ImageView) findViewById(R.id.imageViewUp);
        ivUp.setVisibility(View.INVISIBLE);
        ivUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv.post(new Runnable() {
                    @Override
                    public void run() {
                        lv.scrollTo(0, 0);
                    }
                });
            }
        });

        imageViewNazad = (ImageView) findViewById(R.id.imageViewNazad);
        imageViewNazad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        buttonNbs = (Button) findViewById(R.id.buttonNBS);
        buttonNbs.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Assumes a row is already selected, because this button is only enabled by the
                // row and suggestion click handlers.
                km_sifra = komitAdapter.getItem(selektovanRed).getKm_sifra();
                preuzmiNBSStanje(komitAdapter.getItem(selektovanRed).getKm_pib());
            }
        });

        buttonKartica = (Button) findViewById(R.id.buttonKartica);
        buttonKartica.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Izvuci domacu sifru kupca iz adaptera i posalji je u
                // getKomitKartica()
                if (selektovanRed > -1) {
                    // posalji parametre

                    km_sifra = komitAdapter.getItem(selektovanRed).getKm_sifra();
                    km_naziv = komitAdapter.getItem(selektovanRed).getKm_naziv();
                    // A null email is passed on as an empty string; otherwise it is trimmed before
                    // NetworkSync uses it.
                    ns.km_email = komitAdapter.getItem(selektovanRed).getKm_email(
                            ) == null ? "" : komitAdapter.getItem(selektovanRed).getKm_email().trim();
                    ns.km_naziv = km_naziv;
                    ns.getKomitKartica(km_sifra);
                } else {
                    fn.dlgMsg(thisActivity, "OBAVEŠTENJE",
                            "Prvo odaberite komitenta", SweetAlertDialog.WARNING_TYPE);
                }
            }
        });

        buttonKomitPodaci = findViewById(R.id.buttonKomitPodaci);

        buttonKomitPodaci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selektovanRed > -1) {
                    km_sifra = komitAdapter.getItem(selektovanRed).getKm_sifra();

                    // The literal "info" tells KomitentiPodaci to build its text from the local
                    // database rather than show NBS text.
                    KomitentiPodaci komitentiPodaci = new KomitentiPodaci(thisActivity, km_sifra, "info");
                    komitentiPodaci.setTitle("Informacije o komitentu");
                    komitentiPodaci.show();
                } else {
                    fn.dlgMsg(thisActivity, "OBAVEŠTENJE",
                            "Prvo odaberite komitenta", SweetAlertDialog.WARNING_TYPE);
                }
            }
        });
    }

    /**
     * Posts the PIB to api/komit/nbs_stanje and shows the formatted reply in a KomitentiPodaci
     * dialog, or a message dialog if the reply is empty or fails.
     */
    private void preuzmiNBSStanje(String km_pib) {
        // Returns without a request or a progress dialog when fn reports no connection.
        if (!fn.connected(true)) {
            return;
        }

        progressWait = fn.dlgMsg(thisActivity,
                getResources().getString(R.string.molim_sacekajte),
                getResources().getString(R.string.provera_nbs),
                SweetAlertDialog.PROGRESS_TYPE);

        // The request body is a one-element JSON array holding {"km_pib": km_pib}.
        JSONObject parametri = new JSONObject();
        JSONArray jsArrayParam = new JSONArray();
        try {
            parametri.put("km_pib", km_pib);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsArrayParam.put(parametri);

        String url=baseUrl+"api/komit/nbs_stanje";

        JsonArrayRequest getRequest = new JsonArrayRequest(
                Request.Method.POST,
                url, jsArrayParam,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        String strDana = "", strIznos = "";
                        // An empty array is treated as a failed check; a non-empty one is
                        // formatted row by row.
                        if (response.length() > 0) {

                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jObj = null;
                                try {
                                    jObj = new JSONObject(response.get(i).toString());
                                    Nbs nbsObj = new Nbs();
                                    try {
                                        nbsObj.setOd_dana(jObj.get("nbs_od").toString());
                                        nbsObj.setDo_dana(jObj.get("nbs_do").toString());
                                        nbsObj.setBroj_dana(jObj.get("nbs_dana").toString());

                                        // Each row adds one line to strDana. A row whose nbs_od
                                        // contains "Firma nema" or is blank adds nbs_od alone, and
                                        // "Ukupno" with nbs_do 12 gives "Ukupno: 12". Any other
                                        // row gives "od - do - dana", e.g. "A - B - 3".
                                        if (jObj.get("nbs_od").toString().trim().contains(
                                                "Firma nema") || jObj.get("nbs_od").toString().trim(
                                                ).equals("")) {
                                            strDana += jObj.get("nbs_od").toString();
                                        } else if (jObj.get("nbs_od").toString().equals("Ukupno")) {
                                            strDana += jObj.get("nbs_od").toString() + ": " +
                                                    jObj.get("nbs_do").toString();
                                        } else {
                                            strDana += jObj.get("nbs_od").toString() + " - " +
                                                    jObj.get("nbs_do").toString() + " - " +
                                                    jObj.get("nbs_dana").toString();
                                        }
                                        strDana += "\n";
                                        // Each row overwrites strIznos, so only the last row's
                                        // nbs_iznos survives to be appended.
                                        strIznos = jObj.get("nbs_iznos").toString();
                                    } catch (Exception ee) {
                                        Log.d("APP", "listaRobaUpis: " + ee.toString());
                                    }

                                } catch (JSONException e) {
                                    Log.d("APP", "Invalid JSON Object.");
                                } catch (Exception e) {
                                    System.out.println("EXCEPTION: " + e.toString());
                                }
                            }

                            // A JSON null arrives as the text "null" and is skipped; an amount of
                            // 1500 appends "Iznos duga:1500" after the last line.
                            if (strIznos != null && !strIznos.equals("") && !strIznos.equals(
                                    "null")) {
                                strDana += "Iznos duga:" + strIznos;
                            }

                            if (!strDana.trim().equals("")) {
                                // The formatted text is passed as the info argument, so the dialog
                                // shows it under its NBS heading.
                                KomitentiPodaci komitentiPodaci = new KomitentiPodaci(thisActivity, km_sifra, strDana);
                                komitentiPodaci.setTitle("Informacije o komitentu");
                                komitentiPodaci.show();
                            } else {
                                fn.dlgMsg(thisActivity, "Info",
                                        "Komitent nije evidentiran u " +
                                                "prinudnoj naplati",SweetAlertDialog.NORMAL_TYPE);
                            }
                            progressWait.dismissWithAnimation();
                        } else {
                            fn.dlgMsg(thisActivity, "Greška",
                                    "Neuspela provera stanja, pokušajte kasnije",
                                    SweetAlertDialog.ERROR_TYPE);
                            progressWait.dismissWithAnimation();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String errmsg = "";
                        if (progressWait != null)
                            progressWait.dismissWithAnimation();

                        // Volley error types are recognized by substrings of the error's toString
                        // and mapped to string resources; anything else is shown as the raw error
                        // text.
                        if (error.toString().contains("TimeoutError")) {
                            errmsg = getResources().getString(R.string.server_timeout);
                        } else if (error.toString().contains("AuthFailureError")) {
                            errmsg = getResources().getString(R.string.server_auth_error);
                        } else if (error.toString().contains("UnknownHost")) {
                            errmsg = getResources().getString(R.string.server_bad_address);
                        } else {
                            errmsg = error.toString();
                        }
                        fn.dlgMsg(thisActivity, getResources().getString(R.string.greska), errmsg, SweetAlertDialog.ERROR_TYPE);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                // Authenticates with the token saved in shared preferences as a Bearer header.
                params.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };


        // Sixty-second timeout, no retries and no backoff multiplier, so a slow server produces a
        // single TimeoutError.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0, // maxNumRetries = 0 means no retry
                0
        ));
        requestQueue.add(getRequest);

        // Each call registers a listener that unregisters itself after a request finishes,
        // deferring the removal through a Handler post instead of removing it inside the callback.
        requestQueue.addRequestFinishedListener(
                new RequestQueue.RequestFinishedListener<String>() {
                    @Override
                    public void onRequestFinished(Request<String> request) {
                        final RequestQueue.RequestFinishedListener<String> ovaj = this;
                        new Handler().post(new Runnable() {
                            public void run() {
                                requestQueue.removeRequestFinishedListener(ovaj);
                            }
                        });
                    }
                }
        );
    }

    /**
     * Reads all Komit rows from Room off the main thread, then binds them on the main thread in
     * onPostExecute.
     */
    private class UcitajKomitenteAsync extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... voids) {
            // Assigned in the background and read only in onPostExecute; AsyncTask runs
            // onPostExecute after doInBackground returns, so the list is populated by then.
            listKomit = appDb.komitDAO().getAll();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            List<String> listaNovaKomit = new ArrayList<>();
            // Suggestions take the form "km_sifra # name" with double quotes stripped from the
            // name. The suggestion click handler relies on the code prefix of this form.
            for (int i = 0; i < listKomit.size(); i++) {
                listaNovaKomit.add(listKomit.get(i).getKm_sifra() + " # " +
                        listKomit.get(i).getKm_naziv().replace("\"", ""));
            }

            final ArrayAdapter<String> adapter = new ArrayAdapter<>(thisActivity,
                    R.layout.list_item_komit, listaNovaKomit);

            autoKomit.setAdapter(adapter);

            // The row adapter wraps the same listKomit, so suggestion matches and row indexes
            // refer to the same entries.
            komitAdapter = new KomitentiAdapter(thisActivity, listKomit);

            lv.setAdapter(komitAdapter);
            komitAdapter.notifyDataSetChanged();

            progressWait.dismissWithAnimation();

            imm.hideSoftInputFromWindow(autoKomit.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the request queue's dispatchers before the activity is torn down.
        requestQueue.stop();
        super.onDestroy();
    }
}
