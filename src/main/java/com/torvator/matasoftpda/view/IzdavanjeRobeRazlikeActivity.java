/*
 * Shows, in a dialog, the items whose ro_izlaz and ro_izlaz2 values differ, and reports the chosen
 * item's code to the caller. onCreate copies the given list and drops each entry whose two values
 * parse to equal numbers. The rest are shown through IzdavanjeRobeVPStavkeAdapter. Touching or
 * selecting a row stores its position in selektovanRed. buttonXRed passes that row's ro_sifra, or
 * an empty string when no row is chosen, to OnButtonEventListener and closes the dialog, while
 * buttonNazad only closes it.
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
import com.torvator.matasoftpda.adapter.IzdavanjeRobeVPStavkeAdapter;
import com.torvator.matasoftpda.entity.Roba;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class IzdavanjeRobeRazlikeActivity extends Dialog {

    private ImageView imageViewSlika, imageViewAkcija, buttonDodajStavku;
    private TextView tv_naziv_dialog, tv_cena_dialog, tv_valuta_dialog, tv_proctar_dialog,
            tv_tp_dialog, tv_tp_pal_dialog, tv_pak_dialog, tv_zaliha_dialog,
            tv_nabavka_info_dialog;

    private EditText et_unos_kol, et_unos_rabat;

    private ListView lv;

    private Button button0, button1, button2, button3, button4,
            button5, button6, button7, button8, button9,
            buttonTacka, buttonX, buttonXRed, buttonNazad;

    private DecimalFormat df;

    private List<Roba> listaStavki;

    private IzdavanjeRobeVPStavkeAdapter izdavanjeVPStavkeAdapter;

    /**
     * -1 means no row is chosen. Otherwise it is a position in the filtered adapter list, not in
     * listaStavki.
     */
    private int selektovanRed = -1;

    private IzdavanjeRobeRazlikeActivity thisActivity;

    private OnButtonEventListener onButtonEventListener;

    public IzdavanjeRobeRazlikeActivity(Context context, List<Roba> vratiStavke, OnButtonEventListener onButtonEventListener) {
        super(context);
        // Holds the caller's list itself; onCreate filters a separate copy, so the caller's list
        // is not changed.
        listaStavki = vratiStavke;
        thisActivity = this;
        this.onButtonEventListener = onButtonEventListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_izdavanje_robe_razlike);

        buttonXRed = findViewById(R.id.buttonXRed);
        buttonNazad = findViewById(R.id.buttonNazad);

        //format za ispis cene
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');
        // Pattern "0.0" with a comma as decimal separator gives one decimal digit, for example
        // 1234.56 becomes "1234,6"; the grouping separator does not appear because the pattern has
        // no grouping.
        df = new DecimalFormat("0.0", symbols);

        List<Roba> lRoba = new ArrayList<>();

        for(int i = 0; i < listaStavki.size(); i++) {
            lRoba.add(listaStavki.get(i));
        }

        // Walks backwards so remove(i) does not shift entries that have not been checked yet.
        // Values "5" and "5.0" both parse to 5.0, so that item is removed; "5" and "3" differ by
        // 2, so it stays. A non-numeric string makes parseDouble throw.
        for(int i = lRoba.size() - 1; i >= 0; i--) {
            Double dIzlaz = Double.parseDouble(lRoba.get(i).getRo_izlaz());
            Double dIzlaz2 = Double.parseDouble(lRoba.get(i).getRo_izlaz2());
            if((dIzlaz - dIzlaz2) == 0) {
                lRoba.remove(i);
            }
        }

        lv = findViewById(R.id.list_view);
        izdavanjeVPStavkeAdapter = new IzdavanjeRobeVPStavkeAdapter(getContext(), lRoba);
        lv.setAdapter(izdavanjeVPStavkeAdapter);
        izdavanjeVPStavkeAdapter.notifyDataSetChanged();

        buttonNazad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Selection events cover rows chosen by keyboard or trackball focus, while the click
        // listener below covers touch; both store the same position.
        lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selektovanRed = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                selektovanRed = -1;
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selektovanRed = i;
            }
        });

        buttonXRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sifra = "";
                // With no row chosen, the listener still gets called, with an empty code.
                if(selektovanRed > -1) {
                    Roba r = (Roba)izdavanjeVPStavkeAdapter.getItem(selektovanRed);
                    sifra = r.getRo_sifra();
                }
                onButtonEventListener.buttonEvent(sifra);
                dismiss();
            }
        });

    }

    /**
     * Called once when buttonXRed is pressed, with the chosen row's ro_sifra or an empty string;
     * the dialog dismisses itself right afterwards.
     */
    public interface  OnButtonEventListener {
        void buttonEvent(String ro_sifra);
    }

}
