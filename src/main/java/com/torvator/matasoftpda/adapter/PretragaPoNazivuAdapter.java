/*
 * Lists goods (Roba) found by name search, each row showing code, name, price in dinars and stock
 * with its unit. The constructor keeps a separate copy of the initial items in allData. getView
 * inflates a row when no view is recycled, caches its widgets in a ViewHolder tag, and rebinds
 * text on every call.
 */
package com.torvator.matasoftpda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.entity.Roba;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PretragaPoNazivuAdapter extends ArrayAdapter<Roba> {

    private Context ctx;
    private LayoutInflater inflater;
    private List<Roba> data;
    private DecimalFormat df, df2;
    private DateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy");
    private List<Roba> allData = null;

    public PretragaPoNazivuAdapter(Context ctx, List<Roba> data) {
        super(ctx, R.layout.pretraga_po_nazivu, data);
        this.ctx = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.data = data;
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        // Fixed separators make the output independent of the device locale, e.g. 1234567.5 always
        // becomes "1,234,567.50".
        otherSymbols.setGroupingSeparator(',');
        otherSymbols.setDecimalSeparator('.');
        df = new DecimalFormat("###,###,##0.00", otherSymbols);
        df.setDecimalSeparatorAlwaysShown(true);
        df2 = new DecimalFormat("0", otherSymbols);
        df2.setDecimalSeparatorAlwaysShown(false);
        this.allData = new ArrayList<>();
        // The copy has its own membership, so later adds or removes on the passed list don't
        // change allData; the Roba objects themselves are shared.
        this.allData.addAll(data);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            view = inflater.inflate(R.layout.pretraga_po_nazivu_red, null);
            holder = new ViewHolder();
            holder.llStavka = (RelativeLayout) view.findViewById(R.id.llStavka);
            holder.sifra = (TextView) view.findViewById(R.id.textViewSifra);
            holder.naziv = (TextView) view.findViewById(R.id.textViewNaziv);
            holder.cena = (TextView) view.findViewById(R.id.textViewCena);
            holder.zaliha = (TextView) view.findViewById(R.id.textViewZaliha);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.sifra.setText(this.data.get(position).getRo_sifra());
        holder.naziv.setText(this.data.get(position).getRo_naziv());
        // The price gets grouping and two decimals plus a currency word, e.g. 1500 gives "1,500.00
        // dinara".
        holder.cena.setText(df.format(this.data.get(position).getRo_magcena())+" dinara");
        // Stock always shows two decimals, even for whole counts, e.g. 3.0 with unit "KG" gives
        // "3.00 KG".
        holder.zaliha.setText(df.format(this.data.get(position).getRo_kol())+" "+this.data.get(position).getRo_jm());

        return view;
    }

    static class ViewHolder {
        RelativeLayout llStavka;
        TextView sifra;
        TextView naziv;
        TextView cena;
        TextView zaliha;
    }
}
