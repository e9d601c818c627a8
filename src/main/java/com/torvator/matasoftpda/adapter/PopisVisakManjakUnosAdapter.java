/*
 * Renders rows of goods (Roba) for recording count surpluses and shortages, using its own row
 * layout but the same fields and formatting as the plain count list. The first call for a view
 * inflates the layout and caches its TextViews in a ViewHolder tag, and later calls only rebind
 * them. The price shows two decimals; the quantity shows decimals only for KG items or fractional
 * amounts.
 */
package com.torvator.matasoftpda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.entity.Roba;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class PopisVisakManjakUnosAdapter extends ArrayAdapter<Roba> {

    private Context ctx;
    private LayoutInflater inflater;
    private List<Roba> data;
    private DecimalFormat df, df2;

    public PopisVisakManjakUnosAdapter(Context ctx, List<Roba> data) {
        super(ctx, R.layout.activity_popis, data);
        this.ctx = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.data = data;
        // Default-locale symbols make the decimal separator depend on the device, e.g. a comma
        // under many European locales.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        // "0.00" always gives two fraction digits and a leading zero, so 0.5 becomes "0.50".
        df = new DecimalFormat("0.00", otherSymbols);
        df.setDecimalSeparatorAlwaysShown(true);
        df2 = new DecimalFormat("0", otherSymbols);
        df2.setDecimalSeparatorAlwaysShown(false);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            view = inflater.inflate(R.layout.activity_popis_visak_manjak_red, null);
            holder = new ViewHolder();
            holder.id = (TextView) view.findViewById(R.id.textViewId);
            holder.sifra = (TextView) view.findViewById(R.id.textViewSifra);
            holder.naziv = (TextView) view.findViewById(R.id.textViewNaziv);
            holder.jm = (TextView) view.findViewById(R.id.textViewJm);
            holder.cena = (TextView) view.findViewById(R.id.textViewCena);
            holder.kol = (TextView) view.findViewById(R.id.textViewKol);
            holder.proctar = (TextView) view.findViewById(R.id.textViewProctar);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Concatenating with "" hands setText text rather than a number it could take for a
        // resource id.
        holder.id.setText(this.data.get(position).getRo_id() + "");
        holder.sifra.setText(this.data.get(position).getRo_sifra());
        holder.naziv.setText(this.data.get(position).getRo_naziv());
        // The shop price is always shown with two decimals, e.g. 3 gives "3.00".
        holder.cena.setText(df.format(this.data.get(position).getRo_magcena()));

        // A fractional quantity, or any KG quantity, shows two decimals. Whole quantities show as
        // an int, e.g. 4.0 gives "4". A negative fraction also shows two decimals, so -0.5
        // pcs shows "-0.50". ro_jm must be non-null.
        if ((this.data.get(position).getRo_kol() % 1) != 0 || this.data.get(position).getRo_jm().equals("KG")) {
            holder.kol.setText(df.format(this.data.get(position).getRo_kol()));
        } else {
            // Only whole, non-KG quantities reach this branch. The cast drops the ".0", so -3.0
            // shows "-3", and values outside the int range would clamp.
            holder.kol.setText(((int) this.data.get(position).getRo_kol()) + "");
        }

        // proctar is shown in its plain string form, unformatted.
        holder.proctar.setText(this.data.get(position).getRo_proctar() + "");

        return view;
    }

    static class ViewHolder {
        TextView id;
        TextView barkod;
        TextView sifra;
        TextView naziv;
        TextView jm;   // jedinica mere
        TextView cena;
        TextView kol;
        TextView proctar;
    }
}
