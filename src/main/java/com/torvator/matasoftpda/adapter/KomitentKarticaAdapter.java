/*
 * Shows the entries of a partner's account card as list rows, each with booking and due dates, a
 * document label, debit, credit and running balance. getView builds a row once for each new view
 * and keeps its widgets in a ViewHolder stored as the view's tag, so a recycled view only gets new
 * text. Dates and amounts are formatted through Fn. Only the row whose position equals the index
 * given to the constructor is painted yellow; all others are white.
 */
package com.torvator.matasoftpda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.entity.KomitKartica;
import com.torvator.matasoftpda.utils.Fn;

import java.util.List;

public class KomitentKarticaAdapter extends ArrayAdapter<KomitKartica> {

    private Context ctx;
    private LayoutInflater inflater;
    private List<KomitKartica> data;
    private Fn fn;
    /**
     * Index of the one row to highlight; a value that matches no position, such as -1, highlights
     * nothing.
     */
    private int valutni_red;


    public KomitentKarticaAdapter(Context ctx, List<KomitKartica> data, int valutni_red) {
        // The layout passed to super is not what rows show: getView below inflates its own row
        // layout.
        super(ctx, R.layout.activity_komitenti_kartica, data);
        this.ctx = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.data = data;
        fn = new Fn(ctx);
        this.valutni_red = valutni_red;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // A null view means there is nothing to recycle, so the row is inflated and its lookups
        // cached; a non-null view already carries its holder as a tag.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_komitenti_kartica_red, null);
            holder = new ViewHolder();
            holder.datum = (TextView) view.findViewById(R.id.textViewDatum);
            holder.valuta = (TextView) view.findViewById(R.id.textViewValuta);
            holder.dokument = (TextView) view.findViewById(R.id.textViewDokument);
            holder.duguje = (TextView) view.findViewById(R.id.textViewDuguje);
            holder.potrazuje = (TextView) view.findViewById(R.id.textViewPotrazuje);
            holder.saldo = (TextView) view.findViewById(R.id.textViewSaldo);
            holder.llRed = (LinearLayout) view.findViewById(R.id.llRed);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.datum.setText("Datum: " + fn.datumDBUI(this.data.get(position).getDatum()));
        holder.valuta.setText("Valuta: " + fn.datumDBUI(this.data.get(position).getValuta()));
        // getOpis() must be non-null because it is trimmed. The code parts follow with no
        // separator, e.g. opis "Faktura ", sifdok "FA", brojdok "12" gives "Faktura FA12".
        holder.dokument.setText(this.data.get(position).getOpis().trim() + " "
                + this.data.get(position).getSifdok() + this.data.get(position).getBrojdok());
        holder.duguje.setText("Dug:" + fn.df_decimal.format(this.data.get(position).getDuguje()));
        holder.potrazuje.setText("Pot:" + fn.df_decimal.format(this.data.get(position).getPotrazuje()));
        holder.saldo.setText("Saldo:" + fn.df_decimal.format(this.data.get(position).getSaldo()));

        // Both branches set a colour, so a recycled view that was the highlighted row before goes
        // back to white.
        if (position == this.valutni_red) {
            holder.llRed.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.yellow));
        } else {
            holder.llRed.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }

        return view;
    }

    static class ViewHolder {
        TextView datum;
        TextView valuta;
        TextView dokument;
        TextView duguje;
        TextView potrazuje;
        TextView saldo;
        LinearLayout llRed;
    }
}
