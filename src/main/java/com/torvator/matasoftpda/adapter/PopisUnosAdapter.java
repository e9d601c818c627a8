/*
 * Shows inventory count rows for goods (Roba): id, code, name, unit price, counted quantity and
 * the proctar value. Each row view is inflated once and its TextViews are cached in a ViewHolder
 * tag for reuse. Price always shows two decimals. The quantity format is chosen per row from its
 * unit and whether the amount is whole, so weighed goods never lose their decimals.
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

public class PopisUnosAdapter extends ArrayAdapter<Roba> {

    private Context ctx;
    private LayoutInflater inflater;
    private List<Roba> data;
    private DecimalFormat df, df2;

    public PopisUnosAdapter(Context ctx, List<Roba> data) {
        super(ctx, R.layout.activity_popis, data);
        this.ctx = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.data = data;
        // Symbols come from the device's default locale, so the decimal separator follows it, e.g.
        // "2,50" under a locale that uses a comma.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        // The pattern keeps at least one integer digit and exactly two fraction digits, rounding
        // half-even by default: 0.125 becomes "0.12" and 0.5 becomes "0.50".
        df = new DecimalFormat("0.00", otherSymbols);
        df.setDecimalSeparatorAlwaysShown(true);
        df2 = new DecimalFormat("0", otherSymbols);
        df2.setDecimalSeparatorAlwaysShown(false);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            view = inflater.inflate(R.layout.activity_popis_red, null);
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

        // Appending "" turns the id into text; a bare int passed to setText would be read as a
        // string resource id.
        holder.id.setText(this.data.get(position).getRo_id() + "");
        holder.sifra.setText(this.data.get(position).getRo_sifra());
        holder.naziv.setText(this.data.get(position).getRo_naziv());
        // The shop price goes through the two-decimal format, so 12 shows as "12.00".
        holder.cena.setText(df.format(this.data.get(position).getRo_magcena()));

        // Two decimals when the quantity has a fraction or the unit is "KG", e.g. 2.0 KG gives
        // "2.00" and 1.25 pcs gives "1.25". Other quantities are cast to int, so 2.0 pcs gives
        // "2". A negative fraction also gets two decimals, so -1.5 pcs shows "-1.50".
        // ro_jm must be non-null.
        if ((this.data.get(position).getRo_kol() % 1) != 0 || this.data.get(position).getRo_jm().equals("KG")) {
            holder.kol.setText(df.format(this.data.get(position).getRo_kol()));
        } else {
            // The int cast only sees whole values here, so 7.0 gives "7". Values beyond the int
            // range would clamp to Integer.MAX_VALUE or MIN_VALUE.
            holder.kol.setText(((int) this.data.get(position).getRo_kol()) + "");
        }

        // proctar is shown in its plain string form, with no rounding or separators.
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
