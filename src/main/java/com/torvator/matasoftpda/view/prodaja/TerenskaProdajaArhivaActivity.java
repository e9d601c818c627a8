/*
 * Shows two archives of field-sales requisitions: lv lists the ones stored in the local database
 * and lv2 lists documents fetched from the server for the associate code kept in preferences, over
 * a chosen number of past days. Database work runs in small AsyncTask subclasses, whose results
 * either fill the list adapters or are handed to posaljiTrebovanje. All HTTP traffic goes through
 * one Volley queue with a bearer token read from shared preferences. A long press on a local row
 * lets the user send it, reopen it for correction or show its items, while a server row can only
 * show its items, and both show paths end in uvozStavki. Importing copies item fields into the
 * shared Const.listaUvoz and opens TerenskaProdajaZaglavljeActivity, the same screen a reopened
 * requisition goes to.
 */
package com.torvator.matasoftpda.view.prodaja;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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
import com.google.gson.reflect.TypeToken;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.adapter.TerenskaProdajaArhivaAdapter;
import com.torvator.matasoftpda.adapter.TerenskaProdajaUvozAdapter;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.entity.RobDokIzv;
import com.torvator.matasoftpda.entity.VbrProm;
import com.torvator.matasoftpda.entity.VbrPromIzv;
import com.torvator.matasoftpda.utils.Const;
import com.torvator.matasoftpda.utils.Fn;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate wires every listener and starts both loads, and onDestroy stops the request queue, so
 * all network work belongs to one instance of this screen.
 */
public class TerenskaProdajaArhivaActivity extends AppCompatActivity {

    /**
     * Database handle obtained in onCreate; every DAO call goes through it from doInBackground, so
     * queries run off the main thread even when the caller waits on get().
     */
    private AppDatabase appDb;
    private Fn fn;

    /**
     * Kept so anonymous listeners and inner tasks can pass this activity as a Context without
     * qualifying the outer class.
     */
    private TerenskaProdajaArhivaActivity thisActivity;
    private Button
            buttonPosaljiTrebovanja,
            buttonPreuzmiTrebovanjaSaServera7,
            buttonPreuzmiTrebovanjaSaServera14,
            buttonPreuzmiTrebovanjaSaServera21,
            buttonPreuzmiTrebovanjaSaServera30,
            buttonPreuzmiTrebovanjaSaServera45;
    /**
     * lv shows the phone archive and lv2 the server archive; each gets a brand new adapter every
     * time its data is reloaded instead of an existing adapter being updated.
     */
    private ListView lv, lv2;
    private TerenskaProdajaArhivaAdapter arhivaServerAdapter;
    private TerenskaProdajaArhivaAdapter arhivaTelefonAdapter;
    /**
     * One progress dialog shared by every flow: each send or fetch overwrites it, and the matching
     * response or error callback dismisses whatever is stored here at that moment.
     */
    private SweetAlertDialog progressWait;
    private ImageView imageViewNazad;

    private String baseUrl = "";
    /**
     * Single Volley queue used by all three endpoints, created in onCreate and stopped in
     * onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terenska_prodaja_arhiva);
        thisActivity = this;

        appDb = AppDatabase.getAppDatabase(this);
        fn = new Fn(this);
        baseUrl = "http://" + fn.getSharedPrefs("server") + "/";
        requestQueue = Volley.newRequestQueue(this);


        lv = findViewById(R.id.listView);
        lv2 = findViewById(R.id.listView2);

        // Clears the shared import list on entry, so nothing from an earlier import reaches
        // TerenskaProdajaZaglavljeActivity unless the user imports again from this screen.
        Const.listaUvoz = new ArrayList<>();

        buttonPosaljiTrebovanja = findViewById(R.id.buttonPosaljiTrebovanja);
        buttonPreuzmiTrebovanjaSaServera7 = findViewById(R.id.buttonPreuzmiTrebovanjaSaServera7);
        buttonPreuzmiTrebovanjaSaServera14 = findViewById(R.id.buttonPreuzmiTrebovanjaSaServera14);
        buttonPreuzmiTrebovanjaSaServera21 = findViewById(R.id.buttonPreuzmiTrebovanjaSaServera21);
        buttonPreuzmiTrebovanjaSaServera30 = findViewById(R.id.buttonPreuzmiTrebovanjaSaServera30);
        buttonPreuzmiTrebovanjaSaServera45 = findViewById(R.id.buttonPreuzmiTrebovanjaSaServera45);

        buttonPosaljiTrebovanja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is created before the task starts because posaljiTrebovanje
                // dismisses progressWait on every outcome, including the empty-list case.
                if(fn.connected(true)){
                    progressWait = fn.dlgMsg(thisActivity,
                            getResources().getString(R.string.molim_sacekajte),
                            getResources().getString(R.string.tertreb_slanje),
                            SweetAlertDialog.PROGRESS_TYPE);
                    // Reads every unsent requisition off the main thread; posaljiTrebovanje then
                    // sends them with salji_sve true, so all of them are marked sent on success.
                    new PosaljiSvaTrebovanjaAsync().execute();
                }
            }
        });

        buttonPreuzmiTrebovanjaSaServera7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add on DAY_OF_MONTH rolls across month and year boundaries, so
                // subtracting 7 on the 3rd of a month gives a date late in the previous month;
                // that date, formatted by fn.dateFormater, becomes od_dana, the start of the
                // range.
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, -7);
                getArhivaTrebovanjaSaServera(fn.dateFormater.format(c.getTime()));
            }
        });

        buttonPreuzmiTrebovanjaSaServera14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the 7-day button with a 14-day window; the end of the range is always
                // today, set inside getArhivaTrebovanjaSaServera.
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, -14);
                getArhivaTrebovanjaSaServera(fn.dateFormater.format(c.getTime()));
            }
        });

        buttonPreuzmiTrebovanjaSaServera21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 21-day window, built the same way as the others.
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, -21);
                getArhivaTrebovanjaSaServera(fn.dateFormater.format(c.getTime()));
            }
        });

        buttonPreuzmiTrebovanjaSaServera30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 30-day window; on the 31st of a month this lands on the 1st of the same month.
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, -30);
                getArhivaTrebovanjaSaServera(fn.dateFormater.format(c.getTime()));
            }
        });

        buttonPreuzmiTrebovanjaSaServera45.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 45-day window, the widest offered; the server returns every matching document in
                // one response.
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, -45);
                getArhivaTrebovanjaSaServera(fn.dateFormater.format(c.getTime()));
            }
        });

        // The phone archive loads on every entry, while the last 7 days from the server are
        // requested only when fn.connected(false) returns true, so without a connection only lv is
        // filled.
        new UcitajArhivuTrebovanjaSaTelefonaAsync().execute();
        if(fn.connected(false)){
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -7);
            getArhivaTrebovanjaSaServera(fn.dateFormater.format(c.getTime()));
        }

        /**
         * KLIK NA PRIKAZ DOKUMENTA NA TELEFONU
         */
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Phone rows are VbrPromIzv summaries whose three keys sifposl, sifdok and brojdok
                // identify the document in every DAO call below.
                final VbrPromIzv vp = (VbrPromIzv)arhivaTelefonAdapter.getItem(position);

                // The same dlg_arhiva_opcije layout serves both lists; each long-click handler
                // hides the buttons that do not apply to its rows.
                View dlgCustom = LayoutInflater.from(thisActivity).inflate(R.layout.dlg_arhiva_opcije, null);

                final SweetAlertDialog alertDialog;
                alertDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("Odaberite jednu opciju")
                        .setCustomView(dlgCustom);
                // The confirm button is hidden because every action is a button inside the custom
                // view, and each of those dismisses the dialog itself.
                alertDialog.hideConfirmButton();

                Button
                        buttonPosalji = dlgCustom.findViewById(R.id.buttonPosalji),
                        buttonIspravi = dlgCustom.findViewById(R.id.buttonIspravi),
                        buttonPrikaziStavke = dlgCustom.findViewById(R.id.buttonPrikaziStavke),
                        buttonOdustani = dlgCustom.findViewById(R.id.buttonOdustani);

                /**
                 * AKO JE DOKUMENT VEC POSLAT
                 * NEMOZE DA SE ISPRAVLJA I SALJE OPET VEC SE PRIKAZUJU STAVKE
                 */
                if(vp.getVp_prenos().equals("1")){
                    // Compared with equals on vp_prenos, so only the exact value "1" hides the two
                    // buttons; any other value leaves send and correct visible.
                    buttonPosalji.setVisibility(View.GONE);
                    buttonIspravi.setVisibility(View.GONE);
                }

                /**
                 * SLANJE DOKUMENTA NA SERVER
                 */
                buttonPosalji.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed first so the options dialog is gone before the progress dialog
                        // appears; nothing is sent when the connection check fails.
                        alertDialog.dismiss();
                        if(fn.connected(true))
                        {
                            progressWait = fn.dlgMsg(thisActivity,
                                    getResources().getString(R.string.molim_sacekajte),
                                    getResources().getString(R.string.tertreb_slanje),
                                    SweetAlertDialog.PROGRESS_TYPE);

                            // The three keys become params[0..2] of getTerenskoTrebovanjaSlanje;
                            // after a successful send posaljiTrebovanje takes the keys of the
                            // first returned row to mark this document sent.
                            new PosaljiIzabranoTrebovanjeAsync().execute(
                                    vp.getVp_sifposl(),
                                    vp.getVp_sifdok(),
                                    vp.getVp_brojdok()
                            );
                        }
                    }
                });

                /**
                 * ISPRAVKA DOKUMENTA, SAMO AKO NEMA ZAPOCETOG TREBOVANJA
                 */
                buttonIspravi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        try{
                            // get() blocks this click handler until the lookup finishes, so
                            // Const.zapocetoTrebovanje has been set when the next line reads it.
                            new NadjiZapocetoAsync().execute().get();
                            // A null vp_kom is taken to mean no requisition is in progress;
                            // NadjiZapocetoAsync stores a new VbrProm when the DAO finds nothing,
                            // and otherwise the warning below is shown and the document is left
                            // untouched.
                            if(Const.zapocetoTrebovanje.getVp_kom() == null)
                            {
                                // Waiting on get() makes sure the DAO has reopened the document
                                // before the header screen starts; finish then removes the archive
                                // from the back stack.
                                new IspraviTrebovanjeAsync().execute(
                                        vp.getVp_sifposl(),
                                        vp.getVp_sifdok(),
                                        vp.getVp_brojdok()
                                ).get();
                                Intent i = new Intent(thisActivity,TerenskaProdajaZaglavljeActivity.class);
                                startActivity(i);
                                overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
                                finish();
                            }
                            else {
                                fn.dlgMsg(thisActivity, "UPOZORANJE", "Prvo završite ili poništite započeto trebovanje pa potom se vratite za ispravku", SweetAlertDialog.WARNING_TYPE);
                            }
                        }
                        catch (Exception e){

                        }

                    }
                });

                /**
                 * PRIKAZ STAVKI DOKUMENTA SA TELFONA
                 */
                buttonPrikaziStavke.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        try{
                            // The items are read synchronously with get() so they can be passed
                            // straight to uvozStavki with the document key as title.
                            List<VbrProm> listaStavki = new UcitajStavkeTrebovanjaSaTelefonaAsync().execute(
                                vp.getVp_sifposl(),
                                vp.getVp_sifdok(),
                                vp.getVp_brojdok()
                            ).get();
                            // The keys are joined with no separator in the order sifposl, sifdok,
                            // brojdok, the same order lv2's handler uses to build the server
                            // document id.
                            String naslov = vp.getVp_sifposl() + vp.getVp_sifdok() + vp.getVp_brojdok();
                            uvozStavki(naslov,listaStavki);
                        }
                        catch (Exception e){

                        }

                    }
                });

                buttonOdustani.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                // Tapping outside does not close the dialog, so it only ends through one of its
                // buttons.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();

                // Returning false reports the long press to the ListView as not consumed.
                return false;
            }
        });

        /**
         * KLIK NA DOKUMENT SA SERVERA
         */
        lv2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Server rows come from arhivaServerAdapter, built from the RobDokIzv records
                // mapped in getArhivaTrebovanjaSaServera, so the same three key getters are filled
                // for them.
                final VbrPromIzv vp = (VbrPromIzv)arhivaServerAdapter.getItem(position);

                View dlgCustom = LayoutInflater.from(thisActivity).inflate(R.layout.dlg_arhiva_opcije, null);

                final SweetAlertDialog alertDialog;
                alertDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("Odaberite jednu opciju")
                        .setCustomView(dlgCustom);
                alertDialog.hideConfirmButton();

                Button
                        buttonPosalji = dlgCustom.findViewById(R.id.buttonPosalji),
                        buttonIspravi = dlgCustom.findViewById(R.id.buttonIspravi),
                        buttonPrikaziStavke = dlgCustom.findViewById(R.id.buttonPrikaziStavke),
                        buttonOdustani = dlgCustom.findViewById(R.id.buttonOdustani);

                /**
                 * DOKUMENTI SA SERVERA SE NE POSTAVLJAJU I NE ISPRAVLJAJU NA SERVER
                 */
                buttonPosalji.setVisibility(View.GONE);
                // Both buttons are hidden for every server row regardless of vp_prenos, which the
                // server mapping never sets.
                buttonIspravi.setVisibility(View.GONE);

                /**
                 * KADA SE KLIKNE NA STAVKE DOKUMENTA DOHVATAJU SE STAVKE DOKUMENTA IZ BAZE NA SERVERU
                 */
                buttonPrikaziStavke.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // The concatenated keys form the single dokument value that
                        // preuzmiStavkeDokumenta posts, and the same string becomes the dialog
                        // title in uvozStavki.
                        preuzmiStavkeDokumenta(vp.getVp_sifposl() + vp.getVp_sifdok() + vp.getVp_brojdok());
                    }
                });

                buttonOdustani.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();

                return false;
            }
        });

        imageViewNazad = findViewById(R.id.imageViewNazad);
        imageViewNazad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the archive and returns to the previous screen without setting a result.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts Volley's dispatcher threads, so requests still queued are no
        // longer dispatched once the screen is destroyed.
        if(requestQueue != null){
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Loads the local archive summaries off the main thread, then replaces lv's adapter on the
     * main thread; it is run again after every successful send so the new sent flags show.
     */
    public class UcitajArhivuTrebovanjaSaTelefonaAsync extends AsyncTask<String, String, List<VbrPromIzv>> {
        @Override
        protected List<VbrPromIzv> doInBackground(String... params) {
            List<VbrPromIzv>
                    listTrebovnajaTelefon = appDb.vbrPromDAO().getArhivaTerenskaTrebovanja();
            return listTrebovnajaTelefon;
        }
        @Override
        protected void onPostExecute(List<VbrPromIzv> listTrebovnajaTelefon)
        {
            // A new adapter per load; the list returned by the DAO is handed over as the adapter's
            // data.
            arhivaTelefonAdapter = new TerenskaProdajaArhivaAdapter(thisActivity, listTrebovnajaTelefon);
            lv.setAdapter(arhivaTelefonAdapter);
            arhivaTelefonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the requisition currently in progress in the shared Const.zapocetoTrebovanje and
     * returns nothing; the caller waits on get() and then reads that field.
     */
    public class NadjiZapocetoAsync extends AsyncTask<String, String, String>{
        @Override
        protected String doInBackground(String... params){
            List<VbrProm> listaZapocetoTrebovanje = appDb.vbrPromDAO().nadjiZapoceto();

            // Both null and empty results store a new VbrProm, so the field is never null after
            // this task runs; when several rows come back only the first is kept.
            if(listaZapocetoTrebovanje == null || listaZapocetoTrebovanje.size() == 0)
                Const.zapocetoTrebovanje = new VbrProm();
            else
                Const.zapocetoTrebovanje = listaZapocetoTrebovanje.get(0);

            return null;
        }
    }

    /**
     * Passes the three keys to ispraviTrebovanje in the order sifposl, sifdok, brojdok; the
     * declared List result is always null.
     */
    public class IspraviTrebovanjeAsync extends AsyncTask<String, String, List<VbrProm>> {
        @Override
        protected List<VbrProm> doInBackground(String... params) {

            appDb.vbrPromDAO().ispraviTrebovanje(
                params[0],
                params[1],
                params[2]
            );
            return null;
        }

    }

    /**
     * Requests the server's document list for this associate from od_dana up to today and fills
     * lv2. It shows progressWait, posts a one-element JSON array, and on success maps each
     * RobDokIzv to a VbrPromIzv.
     */
    private void getArhivaTrebovanjaSaServera(String od_dana){
        // The connection is checked before the progress dialog is created, so when offline no
        // dialog is left behind.
        if(!fn.connected(true)){return;}

        progressWait = fn.dlgMsg(thisActivity,
                getResources().getString(R.string.molim_sacekajte),
                getResources().getString(R.string.preuzimanje_dokumenata),
                SweetAlertDialog.PROGRESS_TYPE);

        Calendar c = Calendar.getInstance();
        // The end of the range is today in the same format as od_dana; for the 7-day button
        // pressed on the 10th the range runs from the 3rd to the 10th.
        String do_dana = fn.dateFormater.format(c.getTime());

        JSONObject postData = new JSONObject();
        JSONArray postDataJsonArray = new JSONArray();

        try {
            // Poslovnica and tim are sent as empty strings, and saradnik comes from the sr_sifra
            // preference.
            postData.put("poslovnica", "");
            postData.put("tim", "");
            postData.put("saradnik", fn.getSharedPrefs("sr_sifra"));
            postData.put("od_dana", od_dana);
            postData.put("do_dana", do_dana);
            // dokument is one string holding two quoted codes separated by a comma, sent exactly
            // as written.
            postData.put("dokument", "'0D', '0C'");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The endpoint receives a JSON array holding this single object rather than the bare
        // object.
        postDataJsonArray.put(postData);

        JsonArrayRequest getArhivaTrebovanjaSaServeraJsonArrayRequest = new JsonArrayRequest(
            Request.Method.POST,
            baseUrl + "api/izvestaji/specifikacija_dok",
            postDataJsonArray,
            new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    int brojRedova = response.length();

                    try {
                        Type robDokIzvListType = new TypeToken<List<RobDokIzv>>() {}.getType();
                        Gson g = new Gson();
                        // The TypeToken keeps the List element type at runtime, so Gson builds
                        // RobDokIzv objects by field name instead of generic maps.
                        List<RobDokIzv> listaDokumenti = g.fromJson(response.toString(), robDokIzvListType);
                        List<VbrPromIzv> vp = new ArrayList<>();

                        // Each server record is copied field by field: rd_siffil becomes
                        // vp_sifposl, rd_iznos becomes vp_vred and km_naziv goes into vp_pomocno1,
                        // so both lists can use TerenskaProdajaArhivaAdapter.
                        for (RobDokIzv i : listaDokumenti) {
                            VbrPromIzv dokument = new VbrPromIzv();
                            dokument.setVp_datum(i.getRd_datum());
                            dokument.setVp_sifposl(i.getRd_siffil());
                            dokument.setVp_sifdok(i.getRd_sifdok());
                            dokument.setVp_brojdok(i.getRd_brojdok());
                            dokument.setVp_vred(i.getRd_iznos());
                            dokument.setVp_sifmpob(i.getRd_sifmpob());
                            dokument.setVp_pomocno1(i.getKm_naziv());
                            vp.add(dokument);
                        }

                        arhivaServerAdapter = new TerenskaProdajaArhivaAdapter(thisActivity, vp);
                        lv2.setAdapter(arhivaServerAdapter);
                        arhivaServerAdapter.notifyDataSetChanged();

                        // Checked first because progressWait is shared and may already be closed
                        // or replaced by another flow.
                        if(progressWait != null && progressWait.isShowing()){
                            progressWait.dismissWithAnimation();
                        }

                    } catch (Exception e) {
                        /**
                         * DEFSAULTNA PORUKA GRESKE AKO NESTO NE BUDE U REDU
                         */
                        if(progressWait != null && progressWait.isShowing()){
                            // The error dialog is built only inside this branch, so when the
                            // progress dialog is no longer showing, a mapping failure only reaches
                            // the log below.
                            progressWait.dismissWithAnimation();
                            String msg = getResources().getString(R.string.kupac_izlog_greska);
                            new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(getResources().getString(R.string.greska))
                                    .setContentText(msg)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    }).show();
                        }
                        // Written to the log through fn.appendLog in every case, whether or not a
                        // dialog was shown.
                        fn.appendLog(e.toString());
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // As in the success path, the message dialog appears only if the progress
                    // dialog was still showing when the error arrived.
                    if(progressWait != null && progressWait.isShowing()){
                        progressWait.dismissWithAnimation();
                        // Volley errors print their class name first, so the contains checks
                        // choose the message: a TimeoutError after the 120 s limit becomes
                        // server_timeout, AuthFailureError becomes server_auth_error, text naming
                        // UnknownHost becomes server_bad_address, and anything else is shown raw.
                        String msg = error.toString();
                        if(msg.contains("TimeoutError"))
                            msg = getResources().getString(R.string.server_timeout);
                        else if(msg.contains("AuthFailureError"))
                            msg = getResources().getString(R.string.server_auth_error);
                        else if(msg.contains(("UnknownHost")))
                            msg = getResources().getString(R.string.server_bad_address);

                        final SweetAlertDialog info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getResources().getString(R.string.greska))
                                .setContentText(msg)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                });

                        // The content view is reshaped only after the dialog is shown, when its
                        // views exist, so long raw error texts wrap over ten lines instead of one.
                        info.setOnShowListener( new DialogInterface.OnShowListener(){
                            @Override
                            public void onShow(DialogInterface dialog) {
                                TextView text = info.findViewById(R.id.content_text);
                                text.setMaxLines(10);
                                text.setLines(10);
                                text.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                text.setSingleLine(false);
                            }
                        });

                        info.show();

                    }
                }
            }
        ){

            @Override
            public Map getHeaders() throws AuthFailureError {
                // The bearer token is read from the token preference each time the headers are
                // built, that is, when the request is sent.
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };

        // A 120000 ms timeout, 0 retries and a 0 backoff multiplier give one attempt that may wait
        // up to two minutes before TimeoutError.
        getArhivaTrebovanjaSaServeraJsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                0,
                0.0F
        ));
        requestQueue.add(getArhivaTrebovanjaSaServeraJsonArrayRequest);

    }

    /**
     * Loads the rows of one document to send, keyed by sifposl, sifdok and brojdok; onPostExecute
     * runs on the main thread and calls posaljiTrebovanje with salji_sve false.
     */
    public class PosaljiIzabranoTrebovanjeAsync extends AsyncTask<String, String, List<VbrProm>> {
        @Override
        protected List<VbrProm> doInBackground(String... params) {
            List<VbrProm> listaTrebovanjaZaSinhronizovanje =
                appDb.vbrPromDAO().getTerenskoTrebovanjaSlanje(params[0], params[1], params[2]);
            return listaTrebovanjaZaSinhronizovanje;
        }
        @Override
        protected void onPostExecute(List<VbrProm> listaTrebovanjaZaSinhronizovanje) {
            posaljiTrebovanje(listaTrebovanjaZaSinhronizovanje, false);
        }
    }

    /**
     * Same as the single send, but loads every unsent requisition and passes salji_sve true.
     */
    public class PosaljiSvaTrebovanjaAsync extends AsyncTask<String, String, List<VbrProm>> {
        @Override
        protected List<VbrProm> doInBackground(String... params) {
            List<VbrProm> listaTrebovanjaZaSinhronizovanje =
                appDb.vbrPromDAO().getAllTerenskaTrebovanjaSlanje();
            return listaTrebovanjaZaSinhronizovanje;
        }

        @Override
        protected void onPostExecute(List<VbrProm> listaTrebovanjaZaSinhronizovanje) {
            posaljiTrebovanje(listaTrebovanjaZaSinhronizovanje, true);
        }
    }

    /**
     * Marks all requisitions sent after a successful bulk send. It runs on AsyncTask's serial
     * default executor, so it finishes before the reload task started after it.
     */
    public class OznaciSvaTrebovanjaPoslataAsync extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            appDb.vbrPromDAO().upisiSvaPoslataTrebovanje();
            return null;
        }
    }

    /**
     * Marks one document sent by its three keys after a successful single send.
     */
    public class OznaciPoslatoTrebovanjaPoslataAsync extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            appDb.vbrPromDAO().upisiPoslatoTrebovanje(params[0], params[1], params[2]);
            return null;
        }
    }

    /**
     * Posts trebovanjaZaSync as a Gson JSON array, and when the server answers with st_status true
     * it marks the rows sent locally and reloads both lists. salji_sve chooses between marking
     * every unsent requisition and marking only the document of the first row. The caller must
     * already have shown progressWait.
     */
    private void posaljiTrebovanje(final List<VbrProm> trebovanjaZaSync, final boolean salji_sve){
        // An empty list ends here with a success message and no request, the usual result when
        // everything has already been sent.
        if(trebovanjaZaSync.size() == 0){
            progressWait.dismissWithAnimation();
            fn.dlgMsg(thisActivity,"OBAVEŠTENJE", "Nemate neposlatih trebovanja", SweetAlertDialog.SUCCESS_TYPE);
            return;
        }

        // The connection is checked only after the empty case, so an empty list still reports that
        // nothing is unsent even when offline.
        if(!fn.connected(true)){return;}

        Gson gson = new Gson();
        // Serialized once; getBody builds the request bytes from this string.
        final String data = gson.toJson(trebovanjaZaSync);
        Log.d("APP", "Saljem: " + data);

        StringRequest sendDataStringRequest = new StringRequest(
                Request.Method.POST,
                baseUrl + "api/vbrprom/vp_trebovanje/upisi",
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response)
                    {
                        try
                        {
                            // The reply must be a JSON object whose st_status reads as true.
                            // parseBoolean gives false for any other text, and a missing key or
                            // non-JSON reply throws into the catch below, so each of these counts
                            // as failure.
                            if(!Boolean.parseBoolean(new JSONObject(response).get("st_status").toString())){
                                progressWait.dismissWithAnimation();
                                fn.dlgMsg(thisActivity, getResources().getString(R.string.greska), "Neuspelo slanje trebovanja. Zovite podršku", SweetAlertDialog.ERROR_TYPE);
                                return;
                            }
                            // Marking runs only after the server accepted the data, so after a
                            // failed send the rows stay unsent and are offered again next time.
                            if(salji_sve){
                                //OZNACI SVA POSLATA DOKUMENTA
                                new OznaciSvaTrebovanjaPoslataAsync().execute();
                            }
                            else {
                                //OZNACI SAMO IZABRANO TREBOVANJE I STAVKE KAO POSLATO
                                new OznaciPoslatoTrebovanjaPoslataAsync().execute(
                                        trebovanjaZaSync.get(0).getVp_sifposl(),
                                        trebovanjaZaSync.get(0).getVp_sifdok(),
                                        trebovanjaZaSync.get(0).getVp_brojdok()
                                );
                            }

                            // The dismissal and success message follow right after the marking
                            // task is started, without waiting for it to finish.
                            progressWait.dismissWithAnimation();
                            Log.d("APP","API vravceno:" + response);
                            fn.dlgMsg(thisActivity,"OBAVEŠTENJE", "Podaci uspešno poslati", SweetAlertDialog.SUCCESS_TYPE);
                            //OSVEZAVAMO ListView SA TELEFONA
                            new UcitajArhivuTrebovanjaSaTelefonaAsync().execute();

                            // The phone reload queued just above runs after the marking task on
                            // AsyncTask's serial default executor, so it reads the new flags. The
                            // server list is then fetched again for the last 7 days, which puts a
                            // fresh progress dialog into progressWait.
                            Calendar c = Calendar.getInstance();
                            c.add(Calendar.DAY_OF_MONTH, -7);
                            getArhivaTrebovanjaSaServera(fn.dateFormater.format(c.getTime()));
                        }
                        catch (Exception e)
                        {
                            // Reached on a non-JSON reply or a missing st_status; the user gets
                            // the same message as for a false status.
                            Log.d("APP","Neuspelo slanje trebovanja:" + e.toString());
                            if(progressWait != null && progressWait.isShowing())
                                progressWait.dismissWithAnimation();
                            fn.dlgMsg(thisActivity, getResources().getString(R.string.greska), "Neuspelo slanje trebovanja. Zovite podršku", SweetAlertDialog.ERROR_TYPE);
                        }
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Unlike the fetch paths, this error dialog is shown whether or not the
                        // progress dialog was still showing.
                        if(progressWait != null)
                            progressWait.dismissWithAnimation();
                        // Same mapping as in getArhivaTrebovanjaSaServera plus one more case: text
                        // containing Client, such as Volley's ClientError, is shown as Greška na
                        // serveru.
                        String msg = error.toString();
                        if(msg.contains("TimeoutError"))
                            msg = getResources().getString(R.string.server_timeout);
                        else if(msg.contains("AuthFailureError"))
                            msg = getResources().getString(R.string.server_auth_error);
                        else if(msg.contains(("UnknownHost")))
                            msg = getResources().getString(R.string.server_bad_address);
                        else if(msg.contains(("Client"))){
                            msg = "Greška na serveru";
                        }
                        final SweetAlertDialog info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getResources().getString(R.string.greska))
                                .setContentText(msg)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                });
                        info.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                TextView text = info.findViewById(R.id.content_text);
                                text.setMaxLines(10);
                                text.setLines(10);
                                text.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                text.setSingleLine(false);
                            }
                        });
                        info.show();
                    }
                }
        ){
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, Object> jsonObject = new HashMap<>();
                byte[] body;
                try {
                    // The Gson string is parsed back into a JSONArray and its text encoded with
                    // the platform default charset; if parsing fails the body is null.
                    JSONArray jsonArray = new JSONArray(data);
                    body = jsonArray.toString().getBytes();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    body = null;
                }
                return body;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // 30 s timeout and no retries, so the requisitions are posted at most once per send.
        sendDataStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0.0F
        ));
        requestQueue.add(sendDataStringRequest);
    }

    /**
     * Reads the stored items of one local document by its three keys; it is only run through get()
     * from the show-items button, so it needs no onPostExecute.
     */
    public class UcitajStavkeTrebovanjaSaTelefonaAsync extends AsyncTask<String, String, List<VbrProm>> {
        @Override
        protected List<VbrProm> doInBackground(String... params) {
            List<VbrProm>
                    listStavkeTrebovnajaTelefon = appDb.vbrPromDAO().getArhivaTerenskaTrebovanja(params[0],params[1],params[2]);
            return listStavkeTrebovnajaTelefon;
        }
    }

    /**
     * DOBAVLJANJE STAVKI DOKUMENTA SA SERVERA
     */
    public void preuzmiStavkeDokumenta(final String dokument){

        // Fetches the items of a server document by its concatenated key and shows them in
        // uvozStavki. The progress dialog shown here is closed by uvozStavki on success and by the
        // error listener otherwise; when offline the method returns before showing anything.
        if(!fn.connected(true)){return;}

        progressWait = fn.dlgMsg(thisActivity,
                getResources().getString(R.string.molim_sacekajte),
                getResources().getString(R.string.preuzimanje_dokumenata),
                SweetAlertDialog.PROGRESS_TYPE);

        final List<VbrProm> listaStavkeDokumenta = new ArrayList<>();

        JSONObject postData = new JSONObject();
        JSONArray postDataJsonArray = new JSONArray();

        try {
            // The key goes to the server as the only field of a one-object array, in the same form
            // as the archive request.
            postData.put("dokument", dokument);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        postDataJsonArray.put(postData);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                Request.Method.POST,
                baseUrl + "api/vbrprom/get_stavke_dokumenta",
                postDataJsonArray,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        final List<VbrProm> listaStavki = new ArrayList<>();

                        Gson g = new Gson();
                        Type listVbrPromType = new TypeToken<List<VbrProm>>() {}.getType();
                        // Gson maps the response array straight into VbrProm items, which go to
                        // uvozStavki with the document key as the title.
                        List<VbrProm> listaStavkiDokumenta = g.fromJson(response.toString(), listVbrPromType);
                        uvozStavki(dokument,listaStavkiDokumenta);
                        return;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same message mapping as the archive fetch, without the Client case used
                        // when sending.
                        progressWait.dismissWithAnimation();
                        String msg = error.toString();
                        if(msg.contains("TimeoutError"))
                            msg = getResources().getString(R.string.server_timeout);
                        else if(msg.contains("AuthFailureError"))
                            msg = getResources().getString(R.string.server_auth_error);
                        else if(msg.contains(("UnknownHost")))
                            msg = getResources().getString(R.string.server_bad_address);
                        try{
                            final SweetAlertDialog info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(getResources().getString(R.string.greska))
                                    .setContentText(msg)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    });
                            info.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                    TextView text = info.findViewById(R.id.content_text);
                                    text.setMaxLines(10);
                                    text.setLines(10);
                                    text.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                    text.setSingleLine(false);
                                }
                            });
                            info.show();
                        }catch(Exception e){

                        }
                    }
                }
        ){
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };

        // 20 s timeout with no retries.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                0.0F
        ));
        requestQueue.add(jsonArrayRequest);

    }

    /**
     * PRIKAZ STAVKI ZA UVOZ SA VBRPROM STAVKE
     * LISTA STAVKI JE PROSLEDJENA
     */
    private void uvozStavki(String naslov, final List<VbrProm> listaStavki){

        // Shows listaStavki in a dialog, and on Uvezi sve copies them into Const.listaUvoz and
        // opens TerenskaProdajaZaglavljeActivity. This dismissal is what closes the fetch dialog
        // for server documents; for phone documents it only acts if a dialog is still showing.
        // Const.listaUvoz is reset next, so backing out with Nazad leaves it empty.
        if(progressWait != null && progressWait.isShowing()){
            progressWait.dismissWithAnimation();
        }

        //NAKON SVHATANJA ORDER LIST SE BRISE I DA UVEK BUDE PRAZNA DOK NE POTVRDI DA LI UVOZ JE USPEO
        Const.listaUvoz = new ArrayList<>();

        // The whole import screen layout is inflated into a plain AlertDialog, and its header,
        // list and buttons are looked up inside that view.
        LayoutInflater inflater = LayoutInflater.from(thisActivity);
        final View dialogView = inflater.inflate(R.layout.activity_terenska_prodaja_uvoz, null);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(thisActivity);
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        // The dialog is shown before its views are filled; the adapter is set in the same
        // main-thread pass, so the list appears already populated.
        alertDialog.show();

        TextView
                ime_strane = dialogView.findViewById(R.id.textViewHeader);

        ListView
                lvUvoz = dialogView.findViewById(R.id.listView);

        Button
                buttonNazad= dialogView.findViewById(R.id.buttonNazad),
                buttonUveziSve = dialogView.findViewById(R.id.buttonUveziSve);

        // The header shows the document key and says the items will be added to the requisition in
        // progress or to a new one.
        ime_strane.setText("Dokument " + naslov + "\n" + "Stavke će biti dodate na započeto trebovanje ili na novo koje se kreira");

        // The adapter gets the caller's list directly, and Uvezi sve reads the same list again
        // when copying.
        TerenskaProdajaUvozAdapter uvozStavkiAdapter = new TerenskaProdajaUvozAdapter(thisActivity, listaStavki);
        lvUvoz.setAdapter(uvozStavkiAdapter);
        uvozStavkiAdapter.notifyDataSetChanged();


        buttonNazad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nazad only closes the dialog, leaving Const.listaUvoz empty as reset above.
                alertDialog.dismiss();
            }
        });

        /**
         * UVOZE SE SAMO SIFRA, KOLICINA I PON SVAKE STAVKE
         */
        buttonUveziSve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh list replaces the previous one, then each item is copied into a new
                // VbrProm with only those three fields set; three items shown give three objects
                // with every other field left at its default.
                Const.listaUvoz = new ArrayList<VbrProm>();
                for(int i=0; i<listaStavki.size(); i++){
                    VbrProm vpIzv = new VbrProm();
                    vpIzv.setVp_sifra(listaStavki.get(i).getVp_sifra());
                    vpIzv.setVp_kol(listaStavki.get(i).getVp_kol());
                    vpIzv.setVp_pon(listaStavki.get(i).getVp_pon());
                    Const.listaUvoz.add(vpIzv);
                }
                alertDialog.dismiss();
                // finish runs before startActivity; this order still works because the activity is
                // only torn down after the handler returns, and the archive is then gone from the
                // back stack.
                finish();

                /**
                 * ODMAH POKREĆEMO VBRPROM
                 */
                Intent i = new Intent(thisActivity,TerenskaProdajaZaglavljeActivity.class);
                startActivity(i);
            }
        });
    }
}
