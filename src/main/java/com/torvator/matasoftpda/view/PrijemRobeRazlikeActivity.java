/*
 * Dialog that lists the received items whose ro_izlaz and ro_izlaz2 differ, lets the user pick one
 * and hands its ro_sifra back to the caller. The constructor stores the caller's list and its
 * OnButtonEventListener. onCreate builds a filtered copy for the adapter and tracks the chosen row
 * in selektovanRed. buttonXRed reports the chosen code through buttonEvent and closes the dialog,
 * while buttonNazad only closes it.
 */
package com.torvator.matasoftpda.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.adapter.PrijemRobeStavkeAdapter;
import com.torvator.matasoftpda.entity.Roba;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class PrijemRobeRazlikeActivity extends Dialog {
    private List<Roba> listaStavki;                       // Lista prosledjena iz prethodne aktivnosti
    private  PrijemRobeRazlikeActivity thisActivity;

    private Button buttonXRed;
    private Button buttonNazad;
    private ListView lv;
    private PrijemRobeStavkeAdapter prijemStavkeAdapter;
    /**
     * -1 means no row; any other value is an index into the filtered adapter list, not into
     * listaStavki.
     */
    private int  selektovanRed=-1;                        // Indeks selektovanog reda u listi
    private DecimalFormat df;
    /**
     * Must be non-null, because buttonXRed calls it unconditionally.
     */
    private OnButtonEventListener onButtonEventListener;  // Implementira klasa koja poziva dijalog

    private Button   button0;           // Integer keypad
    private Button   button1;
    private Button   button2;
    private Button   button3;
    private Button   button4;
    private Button   button5;
    private Button   button6;
    private Button   button7;
    private Button   button8;
    private Button   button9;
    private Button   buttonTacka;
    private Button   buttonX;
    private TextView tv_naziv_dialog;
    private TextView tv_tp_dialog;
    private TextView tv_zaliha_dialog;
    private EditText et_unos_kol;
    private TextView tv_pak_dialog;
    private TextView tv_tp_pal_dialog;
    private TextView tv_cena_dialog;
    private TextView tv_valuta_dialog;
    private ImageView buttonDodajStavku;
    private EditText et_unos_rabat;
    private TextView tv_nabavka_info_dialog;
    private TextView tv_proctar_dialog;
    private ImageView imageViewSlika;
    private ImageView imageViewAkcija;

    // Konstruktor koji prima listu stavki i pokrece dijalog PrijemRobeRazlike sa ovom istom listom
    public PrijemRobeRazlikeActivity(Context context, List<Roba> listaStavki,
                                     OnButtonEventListener onButtonEventListener) {

        super(context);
        this.listaStavki=listaStavki;
        this.thisActivity=this;
        this.onButtonEventListener=onButtonEventListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView, since window features must be requested before content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_izdavanje_robe_razlike);

          // ===== Povezivanje dugmadi iz layout-a DIJALOGA =============
        buttonXRed     = (Button) findViewById(R.id.buttonXRed);
        buttonNazad    = (Button) findViewById(R.id.buttonNazad);

        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator('.');
        // One decimal with a comma separator, e.g. 1234.56 formats as 1234,6.
        df = new DecimalFormat("0.0",otherSymbols);

        // PRIPREMITI LISTU ZA PRIKAZ NA EKRANU. Eliminisati sve stavke sa ro_izlaz -ro_izlaz2 =0
        List<Roba> listaPrikaz = new ArrayList<>();
        // A separate list is filled so the removals below leave the caller's listaStavki intact;
        // the Roba objects themselves are shared.
        for (int i = 0; i < listaStavki.size(); i++) listaPrikaz.add(listaStavki.get(i));

        // Iterates from the end so that removing index i does not shift the rows still to be
        // checked.
        for (int i = listaPrikaz.size() - 1 ; i >= 0; i--) {
            // Both fields must parse as numbers; a non-numeric value throws NumberFormatException
            // out of onCreate.
            Double ro_izlaz    = Double.parseDouble(listaPrikaz.get(i).getRo_izlaz());
            Double ro_izlaz2   = Double.parseDouble(listaPrikaz.get(i).getRo_izlaz2());
            Double razlikaBroj = ro_izlaz - ro_izlaz2;
            // Rows with no difference are dropped, e.g. 5 and 5 give 0 and are removed, while 5
            // and 3 give 2 and stay.
            if (razlikaBroj == 0)
                listaPrikaz.remove(i);
        }

        // ==== Podesiti prikaz ListView ekrana i popuniti iz originalne liste ===================================
        lv=(ListView)findViewById(R.id.list_view);
        // Kreirati Adapter i popuniti listu
        prijemStavkeAdapter = new PrijemRobeStavkeAdapter (getContext(), listaPrikaz);
        lv.setAdapter(prijemStavkeAdapter);
        prijemStavkeAdapter.notifyDataSetChanged();           // Osvezi listu

        // Klik na tastere odgovarajuce akcije
        buttonNazad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Selection covers focus moves by keys or trackball; taps are caught by the click listener
        // below, and both write the same field.
        lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long arg3) {
                selektovanRed=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selektovanRed=-1;
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick ( AdapterView < ? > parent, View view, int position, long id) {
                selektovanRed=position;
            }
        });

        buttonXRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Vraca sifru selektovanog reda preko interfejsa klasi koja poziva dijalog

                String code="";
                // With no row chosen, the caller receives an empty string.
                if (selektovanRed>-1)
                {
                    Roba roba = (Roba) prijemStavkeAdapter.getItem(selektovanRed);
                    String key = roba.getRo_sifra();
                    code=key;
                }
                // The caller is notified before the dialog closes.
                onButtonEventListener.buttonEvent(code);
                dismiss();
            }
        });
    }

    // Interfejs kojim se povezuje ova klasa sa klasom koja je poziva
    public interface OnButtonEventListener {
        /**
         * Receives the ro_sifra of the chosen row, or an empty string when no row was chosen.
         */
        public void buttonEvent(String message);
    }

}
