/*
 * Main menu. Each button opens a screen, some with extras chosen here: the pazar object filter, a
 * document code, or a delivery mode. Popis-type screens first ask for the document kind and the
 * warehouse. On start, permissions are loaded from the local database into Const.modelDozvole. The
 * download button posts to ten services in parallel and keeps each answer in preuzeto. Only after
 * all ten have answered does UpisiPodatkeAsync parse them, replace the local tables, and refresh
 * Const.modelDozvole and the saved firma and sr_naziv. The first failed request closes the wait
 * dialog and shows the error, and then no table is written.
 */
package com.torvator.matasoftpda.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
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
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.entity.Barkod;
import com.torvator.matasoftpda.entity.Dozvole;
import com.torvator.matasoftpda.entity.Firma;
import com.torvator.matasoftpda.entity.Komit;
import com.torvator.matasoftpda.entity.MPObjekt;
import com.torvator.matasoftpda.entity.ProdUsl;
import com.torvator.matasoftpda.entity.Roba;
import com.torvator.matasoftpda.entity.SifProi;
import com.torvator.matasoftpda.entity.SifTip;
import com.torvator.matasoftpda.utils.Const;
import com.torvator.matasoftpda.utils.Fn;
import com.torvator.matasoftpda.view.prodaja.TerenskaProdajaActivity;
import com.torvator.matasoftpda.view.prodaja.TerenskaProdajaArhivaActivity;
import com.torvator.matasoftpda.view.prodaja.TerenskaProdajaZaglavljeActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Glavni meni: otvara sve ekrane i preuzima maticne podatke sa servera. */
public class FullscreenActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The activity itself, used as the Context inside the anonymous listeners and async tasks.
     */
    private FullscreenActivity thisActivity;
    private Fn fn;                                                   // Klasa sa pomocnim funkcijama
    private RequestQueue requestQueue;                               // Za pristup web servisima
    private AppDatabase appDb;
    private SweetAlertDialog progressWait;                           // Dijalog za cekanje
    private String baseUrl = "";                                     // Bazni URL servisa
    private RadioGroup radioGroupPazar;                              // Objekti za pazar: svi, food, mp

    // Servisi za preuzimanje maticnih podataka, jedan po tabeli
    private static final String[] PREUZIMANJE = {"roba/all", "barkod/all", "komit/all", "mpobjekt/all", "produsl/all",
            "sifproi/all", "siftip/all", "dozvole/all", "firma/all", "operateri/sr_naziv"};
    /**
     * Keyed by service name, so its size counts distinct services that have answered; it reaches
     * PREUZIMANJE.length only when every service succeeded. It is emptied at the start of each
     * download.
     */
    private final Map<String, String> preuzeto = new HashMap<>();   // servis -> odgovor
    /**
     * Makes sure only the first failing request of a download round dismisses the dialog and
     * reports the error.
     */
    private boolean greskaPreuzimanja = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        thisActivity = this;
        fn = new Fn(thisActivity);
        requestQueue = Volley.newRequestQueue(thisActivity);
        baseUrl = "http://" + fn.getSharedPrefs("server") + "/";
        appDb = AppDatabase.getAppDatabase(this);

        TextView textViewKorisnik = findViewById(R.id.textViewKorisnik);
        // Shows sr_naziv when it is saved and falls back to username when it is empty. sr_naziv is
        // written by a successful download.
        textViewKorisnik.setText(getResources().getString(R.string.start_korisnik,
                fn.getSharedPrefs("sr_naziv").equals("") ? fn.getSharedPrefs("username") : fn.getSharedPrefs("sr_naziv")));

        radioGroupPazar = findViewById(R.id.radioGroupPazar);

        // Every id here must exist in activity_fullscreen, otherwise findViewById returns null and
        // setOnClickListener throws. An id with no branch in onClick does nothing when tapped.
        int[] dugmad = {R.id.buttonPreuzimanje, R.id.buttonKomitenti, R.id.buttonTerenskaProdaja, R.id.buttonTerenskaProdajaNova, R.id.buttonTerenskaProdajaPregled,
                R.id.buttonVPTrebovanjeIzlog, R.id.buttonVP, R.id.buttonKatalog, R.id.buttonIzvestaji,
                R.id.buttonPazarSat, R.id.buttonPazarZbirno, R.id.buttonPazarUporedo, R.id.buttonPazarUporedoBezRuc,
                R.id.buttonDostava, R.id.buttonDostavaAdmin, R.id.buttonDostavaIzvestaj,
                R.id.buttonPrijem1T, R.id.buttonPrijem1A, R.id.buttonPrijem1R, R.id.buttonPrijem20, R.id.buttonPrijem0H, R.id.buttonPrijem25,
                R.id.buttonIzdavanje24, R.id.buttonIzdavanje0C, R.id.buttonIzdavanje1R,
                R.id.buttonPopis, R.id.buttonPopisVisakManjak, R.id.buttonKontrolaPorucivanje, R.id.buttonRevers,
                R.id.buttonBarkodIzlog, R.id.buttonMarkiceIzlog, R.id.buttonMarkiranjeBarkodova, R.id.buttonOProgramu};
        for (int id : dugmad) {
            findViewById(id).setOnClickListener(this);
        }

        // Dozvole se pri svakom startu citaju iz lokalne baze
        new UcitajDozvoleAsync().execute();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Ids not matched below are ignored.
        int id = v.getId();
        if (id == R.id.buttonPreuzimanje) {
            preuzmiPodatke();
        } else if (id == R.id.buttonKomitenti) {
            otvori(new Intent(thisActivity, KomitentiActivity.class));
        } else if (id == R.id.buttonTerenskaProdaja) {
            otvori(new Intent(thisActivity, TerenskaProdajaArhivaActivity.class));
        } else if (id == R.id.buttonTerenskaProdajaNova) {
            otvori(new Intent(thisActivity, TerenskaProdajaZaglavljeActivity.class));
        } else if (id == R.id.buttonTerenskaProdajaPregled) {
            otvori(new Intent(thisActivity, TerenskaProdajaActivity.class));
        } else if (id == R.id.buttonVPTrebovanjeIzlog) {
            // This button does not open a screen directly: it first loads the customers and lets
            // the user pick one.
            new UcitajKupceAsync().execute();
        } else if (id == R.id.buttonVP) {
            otvori(new Intent(thisActivity, VPActivity.class));
        } else if (id == R.id.buttonKatalog) {
            otvori(new Intent(thisActivity, KatalogActivity.class));
        } else if (id == R.id.buttonIzvestaji) {
            otvori(new Intent(thisActivity, IzvestajiActivity.class));
        } else if (id == R.id.buttonPazarSat) {
            // mp_food is read from the radio group at the moment of the tap, so each pazar screen
            // gets the current choice.
            otvori(new Intent(thisActivity, PazarSatActivity.class).putExtra("mp_food", mpFood()));
        } else if (id == R.id.buttonPazarZbirno) {
            otvori(new Intent(thisActivity, PazarZbirnoActivity.class).putExtra("mp_food", mpFood()));
        } else if (id == R.id.buttonPazarUporedo) {
            otvori(new Intent(thisActivity, PazarUporedoActivity.class).putExtra("mp_food", mpFood()));
        } else if (id == R.id.buttonPazarUporedoBezRuc) {
            otvori(new Intent(thisActivity, PazarUporedoBezRucActivity.class).putExtra("mp_food", mpFood()));
        } else if (id == R.id.buttonDostava) {
            // The two delivery buttons open the same screen and differ only in admin, "0" or "1".
            // Both pass the saved sr_sifra as dostavljac.
            otvori(new Intent(thisActivity, DostavaActivity.class).putExtra("admin", "0").putExtra("dostavljac", fn.getSharedPrefs("sr_sifra")));
        } else if (id == R.id.buttonDostavaAdmin) {
            otvori(new Intent(thisActivity, DostavaActivity.class).putExtra("admin", "1").putExtra("dostavljac", fn.getSharedPrefs("sr_sifra")));
        } else if (id == R.id.buttonDostavaIzvestaj) {
            otvori(new Intent(thisActivity, DostavaIzvestajActivity.class));
        } else if (id == R.id.buttonPrijem1T) {
            // All six receiving buttons open PrijemRobeActivity; only the dokument code differs.
            otvori(new Intent(thisActivity, PrijemRobeActivity.class).putExtra("dokument", "1T"));
        } else if (id == R.id.buttonPrijem1A) {
            otvori(new Intent(thisActivity, PrijemRobeActivity.class).putExtra("dokument", "1A"));
        } else if (id == R.id.buttonPrijem1R) {
            otvori(new Intent(thisActivity, PrijemRobeActivity.class).putExtra("dokument", "1R"));
        } else if (id == R.id.buttonPrijem20) {
            otvori(new Intent(thisActivity, PrijemRobeActivity.class).putExtra("dokument", "20"));
        } else if (id == R.id.buttonPrijem0H) {
            otvori(new Intent(thisActivity, PrijemRobeActivity.class).putExtra("dokument", "0H"));
        } else if (id == R.id.buttonPrijem25) {
            otvori(new Intent(thisActivity, PrijemRobeActivity.class).putExtra("dokument", "25"));
        } else if (id == R.id.buttonIzdavanje24) {
            // The three issuing buttons open IzdavanjeRobeVPActivity, each with its own dokument
            // code.
            otvori(new Intent(thisActivity, IzdavanjeRobeVPActivity.class).putExtra("dokument", "24"));
        } else if (id == R.id.buttonIzdavanje0C) {
            otvori(new Intent(thisActivity, IzdavanjeRobeVPActivity.class).putExtra("dokument", "0C"));
        } else if (id == R.id.buttonIzdavanje1R) {
            otvori(new Intent(thisActivity, IzdavanjeRobeVPActivity.class).putExtra("dokument", "1R"));
        } else if (id == R.id.buttonPopis) {
            // Popis, PopisVisakManjak, KontrolaPorucivanje and Revers all go through the same
            // selection dialog before opening.
            izaberiPopis(new Intent(thisActivity, PopisActivity.class));
        } else if (id == R.id.buttonPopisVisakManjak) {
            izaberiPopis(new Intent(thisActivity, PopisVisakManjakActivity.class));
        } else if (id == R.id.buttonKontrolaPorucivanje) {
            izaberiPopis(new Intent(thisActivity, KontrolaPorucivanjeActivity.class));
        } else if (id == R.id.buttonRevers) {
            izaberiPopis(new Intent(thisActivity, ReversActivity.class));
        } else if (id == R.id.buttonBarkodIzlog) {
            otvori(new Intent(thisActivity, BarkodIzlogActivity.class));
        } else if (id == R.id.buttonMarkiceIzlog) {
            otvori(new Intent(thisActivity, MarkiceIzlogActivity.class));
        } else if (id == R.id.buttonMarkiranjeBarkodova) {
            otvori(new Intent(thisActivity, MarkiranjeBarkodovaActivity.class));
        } else if (id == R.id.buttonOProgramu) {
            OProgramu dlg = new OProgramu(thisActivity);
            dlg.setTitle(getResources().getString(R.string.start_o_programu));
            dlg.show();
        }
    }

    private void otvori(Intent intent) {
        startActivity(intent);
        // Called right after startActivity so the fade animations apply to this transition.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    // Izbor objekata za pazar: "" svi, "food" objekti iz dozvole PDAFoodObjekti, "mp" ostali
    private String mpFood() {
        // For example, with radioPazarMp checked the result is "mp". With no button checked, the
        // id is -1 and the result is "".
        if (radioGroupPazar.getCheckedRadioButtonId() == R.id.radioPazarFood) {
            return "food";
        } else if (radioGroupPazar.getCheckedRadioButtonId() == R.id.radioPazarMp) {
            return "mp";
        }
        return "";
    }

    // Popis, kontrola i revers citaju vrstu dokumenta i magacin iz popis_sifdok i popis_magacin
    private void izaberiPopis(final Intent intent) {
        // Null root because the view is handed to the dialog as its custom content.
        View mView = LayoutInflater.from(thisActivity).inflate(R.layout.dlg_popis, null);
        final RadioGroup radioGroupPopis = mView.findViewById(R.id.radioGroupPopis);
        final EditText editTextPopisMagacin = mView.findViewById(R.id.editTextPopisMagacin);

        String sifdok = fn.getSharedPrefs("popis_sifdok");
        // Preselects from the saved code: "04" gives VP, "0H" gives 0H, and anything else,
        // including an empty value or "26", gives MP.
        radioGroupPopis.check(sifdok.equals("04") ? R.id.radioPopisVP : sifdok.equals("0H") ? R.id.radioPopis0H : R.id.radioPopisMP);
        // Prefills popis_magacin and falls back to the general magacin preference when
        // popis_magacin is empty.
        editTextPopisMagacin.setText(fn.getSharedPrefs("popis_magacin").equals("") ? fn.getSharedPrefs("magacin") : fn.getSharedPrefs("popis_magacin"));

        final SweetAlertDialog dlgPopis = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(getResources().getString(R.string.start_popis_izbor))
                .setConfirmText(getResources().getString(R.string.start_dalje))
                .setCancelText(getResources().getString(R.string.odustani))
                .setCustomView(mView);
        // Forces the user to pick Next or Cancel, so the dialog is never dismissed without an
        // explicit choice.
        dlgPopis.setCanceledOnTouchOutside(false);
        dlgPopis.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                String magacin = editTextPopisMagacin.getText().toString().trim();
                // A warehouse that is blank after trimming shows an error and keeps the dialog
                // open. Nothing is saved.
                if (magacin.equals("")) {
                    fn.dlgMsg(thisActivity, getResources().getString(R.string.greska),
                            getResources().getString(R.string.start_popis_magacin), SweetAlertDialog.ERROR_TYPE);
                    return;
                }
                int izbor = radioGroupPopis.getCheckedRadioButtonId();
                // The reverse of the preselection above: VP saves "04", 0H saves "0H", and any
                // other choice saves "26".
                fn.setStringSharedPrefs("popis_sifdok", izbor == R.id.radioPopisVP ? "04" : izbor == R.id.radioPopis0H ? "0H" : "26");
                fn.setStringSharedPrefs("popis_magacin", magacin);
                sweetAlertDialog.dismissWithAnimation();
                // Both preferences are saved before the screen opens, so the target screen sees
                // the new choice.
                otvori(intent);
            }
        });
        dlgPopis.show();
    }

    /**
     * Loads all customers in the background; Room refuses queries on the main thread unless the
     * builder allows it.
     */
    private class UcitajKupceAsync extends AsyncTask<String, String, List<Komit>> {

        @Override
        protected List<Komit> doInBackground(String... voids) {
            return appDb.komitDAO().getAll();
        }

        @Override
        protected void onPostExecute(final List<Komit> listKomit) {
            // With no customers stored, a warning is shown and no selection list opens.
            if (listKomit.size() == 0) {
                fn.dlgMsg(thisActivity, getResources().getString(R.string.info),
                        getResources().getString(R.string.start_kupci_nema), SweetAlertDialog.WARNING_TYPE);
                return;
            }
            String[] kupci = new String[listKomit.size()];
            for (int i = 0; i < listKomit.size(); i++) {
                // A customer with sifra "100" and naziv "X" is listed as "100 # X". The list keeps
                // listKomit order, so the tapped index which points back to the same Komit.
                kupci[i] = listKomit.get(i).getKm_sifra() + " # " + listKomit.get(i).getKm_naziv();
            }
            new AlertDialog.Builder(thisActivity)
                    .setTitle(getResources().getString(R.string.start_kupac_izbor))
                    .setItems(kupci, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // VPTrebovanjeIzlogActivity cita izabranog kupca iz kupac_izlog
                            fn.setStringSharedPrefs("kupac_izlog", new Gson().toJson(listKomit.get(which)));
                            otvori(new Intent(thisActivity, VPTrebovanjeIzlogActivity.class));
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.odustani), null)
                    .show();
        }
    }

    /**
     * Reads the stored permissions on a background thread, as Room requires.
     */
    private class UcitajDozvoleAsync extends AsyncTask<String, String, List<Dozvole>> {

        @Override
        protected List<Dozvole> doInBackground(String... voids) {
            return appDb.dozvoleDAO().getAll();
        }

        @Override
        protected void onPostExecute(List<Dozvole> dozvole) {
            // Replaces the shared static permission list. Until this runs, Const.modelDozvole
            // keeps its earlier value.
            Const.modelDozvole = dozvole;
        }
    }

    // ------------------------ PREUZIMANJE MATICNIH PODATAKA ------------------------
    private void preuzmiPodatke() {
        // Does nothing when fn.connected reports no connection; no dialog or request is started.
        if (!fn.connected(true)) {
            return;
        }
        // Kept in a field so that either the error listener or the write task can dismiss it.
        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte),
                getResources().getString(R.string.start_preuzimanje), SweetAlertDialog.PROGRESS_TYPE);

        // Resets the answers and the error flag so that a new download does not count results from
        // an earlier one.
        preuzeto.clear();
        greskaPreuzimanja = false;
        for (String servis : PREUZIMANJE) {
            preuzmi(servis);
        }
    }

    private void preuzmi(final String servis) {
        // The request body is a JSON array holding one empty object, "[{}]".
        JSONArray jsArrayParam = new JSONArray();
        jsArrayParam.put(new JSONObject());

        JsonArrayRequest getRequest = new JsonArrayRequest(
                Request.Method.POST,
                baseUrl + "api/" + servis, jsArrayParam,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The answer is kept as a string and parsed later in the background.
                        preuzeto.put(servis, response.toString());
                        // Upis tek kada stignu sve tabele
                        if (preuzeto.size() == PREUZIMANJE.length) {
                            new UpisiPodatkeAsync().execute();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the first error shows a message. A failed service never enters
                        // preuzeto, so the write cannot start in this round.
                        if (greskaPreuzimanja) {
                            return;
                        }
                        greskaPreuzimanja = true;
                        progressWait.dismissWithAnimation();

                        String errmsg;
                        // The error kind is chosen by the text of error.toString(). A timeout, an
                        // auth failure or an unknown host get their own message; anything else
                        // shows the raw text.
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
                // Sends the saved token as a Bearer token with every master-data request.
                params.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return params;
            }

            @Override
            public String getBodyContentType() {
                // Overrides Volley's default body content type for the JSON body.
                return "application/json";
            }
        };

        // 60 second timeout, no retries and no backoff: each service gets exactly one attempt, so
        // a single failure ends the round.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0));
        requestQueue.add(getRequest);
    }

    /**
     * Parses the ten answers and rewrites the local tables in the background. On the main thread
     * it then reports the counts or a failure.
     */
    private class UpisiPodatkeAsync extends AsyncTask<String, String, String> {
        /**
         * Filled in doInBackground and read in onPostExecute once the task has succeeded.
         */
        private List<Dozvole> dozvole;

        @Override
        protected String doInBackground(String... voids) {
            try {
                Gson gson = new Gson();
                // All answers are parsed before any table is touched, so malformed JSON ends in
                // the catch with the old data still in place.
                List<Roba> roba = gson.fromJson(preuzeto.get("roba/all"), new TypeToken<List<Roba>>() {}.getType());
                List<Barkod> barkod = gson.fromJson(preuzeto.get("barkod/all"), new TypeToken<List<Barkod>>() {}.getType());
                List<Komit> komit = gson.fromJson(preuzeto.get("komit/all"), new TypeToken<List<Komit>>() {}.getType());
                List<MPObjekt> mpobjekt = gson.fromJson(preuzeto.get("mpobjekt/all"), new TypeToken<List<MPObjekt>>() {}.getType());
                List<ProdUsl> produsl = gson.fromJson(preuzeto.get("produsl/all"), new TypeToken<List<ProdUsl>>() {}.getType());
                List<SifProi> sifproi = gson.fromJson(preuzeto.get("sifproi/all"), new TypeToken<List<SifProi>>() {}.getType());
                List<SifTip> siftip = gson.fromJson(preuzeto.get("siftip/all"), new TypeToken<List<SifTip>>() {}.getType());
                List<Dozvole> dozvoleServer = gson.fromJson(preuzeto.get("dozvole/all"), new TypeToken<List<Dozvole>>() {}.getType());
                List<Firma> firma = gson.fromJson(preuzeto.get("firma/all"), new TypeToken<List<Firma>>() {}.getType());
                // The operator answer is read as a raw array. Only sr_naziv of its first object is
                // used.
                JSONArray operater = new JSONArray(preuzeto.get("operateri/sr_naziv"));

                // Each table is emptied right before its list is inserted, so afterwards it holds
                // the server's rows and none of the old ones.
                appDb.robaDAO().deleteAll();
                appDb.robaDAO().insertAll(roba);
                appDb.barkodDAO().deleteAll();
                appDb.barkodDAO().insertAll(barkod);
                appDb.komitDAO().deleteAll();
                appDb.komitDAO().insertAll(komit);
                appDb.komitObjekatDAO().deleteAll();
                appDb.komitObjekatDAO().insertAll(mpobjekt);
                appDb.prodUslDAO().deleteAll();
                appDb.prodUslDAO().insertAll(produsl);
                appDb.sifProiDAO().deleteAll();
                appDb.sifProiDAO().insertAll(sifproi);
                appDb.sifTipDAO().deleteAll();
                appDb.sifTipDAO().insertAll(siftip);
                appDb.dozvoleDAO().deleteAll();
                appDb.dozvoleDAO().insertAll(dozvoleServer);
                // Permissions are read back from the database, so the in-memory list and the
                // reported count match what was stored.
                dozvole = appDb.dozvoleDAO().getAll();

                // Only the first firma object is saved. An empty list leaves the earlier saved
                // value unchanged.
                if (firma.size() > 0) {
                    fn.setStringSharedPrefs("firma", gson.toJson(firma.get(0)));
                }
                if (operater.length() > 0) {
                    fn.setStringSharedPrefs("sr_naziv", operater.getJSONObject(0).optString("sr_naziv"));
                }

                // Fills the success message with eight counts. Firma and operator data are not
                // counted.
                return getResources().getString(R.string.start_preuzimanje_ok, roba.size(), barkod.size(), komit.size(),
                        mpobjekt.size(), produsl.size(), sifproi.size(), siftip.size(), dozvole.size());
            } catch (Exception e) {
                fn.appendLog("GRESKA preuzimanje: " + e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The wait dialog is closed first, on both the success path and the failure path.
            progressWait.dismissWithAnimation();
            if (result == null) {
                fn.dlgMsg(thisActivity, getResources().getString(R.string.greska),
                        getResources().getString(R.string.start_preuzimanje_greska), SweetAlertDialog.ERROR_TYPE);
                return;
            }
            // Set on the main thread, and only after success, so a failed write keeps the earlier
            // permissions in memory.
            Const.modelDozvole = dozvole;
            fn.dlgMsg(thisActivity, getResources().getString(R.string.info), result, SweetAlertDialog.SUCCESS_TYPE);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers, so queued requests are not sent after the activity is
        // destroyed.
        requestQueue.stop();
        super.onDestroy();
    }
}
