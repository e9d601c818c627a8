/*
 * Dialog that shows customer details as plain text in an EditText, in one of two modes chosen by
 * its info argument. The literal "info" makes it query the local database for the customer's
 * ProdUsl and MPObjekt rows by km_sifra and list them. Any other value is shown as NBS text under
 * a fixed heading. A close button dismisses it.
 */
package com.torvator.matasoftpda.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.entity.MPObjekt;
import com.torvator.matasoftpda.entity.ProdUsl;

import java.util.List;

public class KomitentiPodaci extends Dialog {

    /**
     * Static, so it holds the context of the most recently constructed dialog, and onCreate uses
     * that context to open the database.
     */
    private static Context mContext;
    private Button buttonZatvori;
    private String km_sifra = "";
    private String info = "";
    private AppDatabase appDb;

    public KomitentiPodaci(Context context, String km_sifra, String info) {
        super(context);
        mContext = context;
        this.km_sifra = km_sifra;
        this.info = info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_komitenti_podaci);

        appDb = AppDatabase.getAppDatabase(mContext);

        EditText komitentiPodaci = (EditText) findViewById(R.id.editTextKomitPodaci);
        String tekst = "";

        // "info" is a mode marker; any other string is treated as text to display.
        if (info.equals("info")) {
            try {
                // Each query runs on an AsyncTask, but get() blocks the calling thread until it
                // returns. Any exception leaves tekst with whatever was appended before it.
                List<ProdUsl> listProdUslov = new KupacProdajniUsloviAsync().execute(km_sifra).get();
                List<MPObjekt> listIstovarnaMesta = new KupacIstovarnaMestaAsync().execute(km_sifra).get();

                tekst += "";
                tekst += "Prodajni uslovi:\n";

                for (int i = 0; i < listProdUslov.size(); i++) {
                    // A null pu_pomocno is shown as "SVI OSTALI"; e.g. rabat 5 and valuta 30 give
                    // "SVI OSTALI 5% 30dana".
                    tekst += (listProdUslov.get(i).getPu_pomocno() == null ?
                            "SVI OSTALI" :
                            listProdUslov.get(i).getPu_pomocno()) + " " +
                            listProdUslov.get(i).getPu_rabat() + "% " +
                            listProdUslov.get(i).getPu_valuta() + "dana\n";
                }

                tekst += "\nIstovarna mesta:\n";
                for (int i = 0; i < listIstovarnaMesta.size(); i++) {
                    // Each unloading point gives a line "sifobj: address place".
                    tekst += listIstovarnaMesta.get(
                            i).getMo_sifobj() + ": " +
                            listIstovarnaMesta.get(i).getMo_adresa() + " " +
                            listIstovarnaMesta.get(i).getMo_mesto() + "\n";
                }
            } catch (Exception e) {
                Log.d("APP", "GRESKA prodajni uslovi");
            }
            komitentiPodaci.setText(tekst);
        } else {
            tekst = "STANJE KOD NBS\n" + info;
            komitentiPodaci.setText(tekst);
        }

        buttonZatvori = (Button) findViewById(R.id.buttonZatvori);

        buttonZatvori.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KomitentiPodaci.this.dismiss();
            }
        });
    }

    /**
     * Both tasks take km_sifra as their single parameter and return the DAO result unchanged.
     */
    public class KupacProdajniUsloviAsync extends AsyncTask<String, String, List<ProdUsl>> {

        @Override
        protected List<ProdUsl> doInBackground(String... lst) {
            return appDb.prodUslDAO().getProdUslPoKom(lst[0]);
        }
    }

    public class KupacIstovarnaMestaAsync extends AsyncTask<String, String, List<MPObjekt>> {

        @Override
        protected List<MPObjekt> doInBackground(String... lst) {
            return appDb.komitObjekatDAO().getKomitObjektPoSifri(lst[0]);
        }
    }
}
