/*
 * Shows RpMp items in a ListView, each row giving the item code, the name and a "quantity * price"
 * line. The constructor prepares the number formats. getView binds each row through a ViewHolder
 * kept in the row's tag and inflates the row layout only when no recycled view is passed in.
 */
package com.torvator.matasoftpda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.entity.RpMp;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DostavaAdapterStavke extends ArrayAdapter<RpMp> {

    /**
     * This is the same list object given to super, so adapter positions index it directly.
     */
    private List<RpMp> data;
    private List<RpMp> allData = null;
    private LayoutInflater inflater;
    private Context ctx;
    static class ViewHolder {
        LinearLayout llStavka;
        TextView naziv;
        TextView sifra;
        TextView kol;
        TextView cena;
    }

    private DecimalFormat df;
    private DecimalFormat df2;
    private DateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy");

    public DostavaAdapterStavke(Context context, List<RpMp> strings) {
        super(context, R.layout.activity_dostava, strings);
        ctx = context;
        inflater = LayoutInflater.from(context);
        this.data = strings;

        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        symbols.setDecimalSeparator('.');
        // A comma groups thousands and a dot marks decimals, always with two fraction digits:
        // 1234.5 prints as 1,234.50.
        df = new DecimalFormat("###,###,##0.00", symbols);
        df.setDecimalSeparatorAlwaysShown(true);
        // Whole-number format used for quantities. A fractional value is rounded half-even, so 2.5
        // shows as 2 and 3.5 as 4.
        df2 = new DecimalFormat("0", symbols);
        df2.setDecimalSeparatorAlwaysShown(false);

        allData = new ArrayList<>();
        allData.addAll(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_dosatava_red, null);
            holder = new ViewHolder();
            holder.llStavka = (LinearLayout) convertView.findViewById(R.id.llStavka);
            // The name goes to textViewLokacija, the code to textViewFilSdBrDok, the kol holder to
            // textViewDatum and the price line to textViewIznos.
            holder.naziv = (TextView) convertView.findViewById(R.id.textViewLokacija);
            holder.sifra = (TextView) convertView.findViewById(R.id.textViewFilSdBrDok);
            holder.kol = (TextView) convertView.findViewById(R.id.textViewDatum);
            holder.cena = (TextView) convertView.findViewById(R.id.textViewIznos);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.llStavka.setBackgroundResource(android.R.color.holo_orange_dark);
        holder.sifra.setText(data.get(position).getRp_sifra());
        holder.naziv.setText(data.get(position).getRp_naziv());
        // The date slot of the row is left empty for items.
        holder.kol.setText("");
        // Quantity 3 and price 12.5 give "3 * 12.50".
        holder.cena.setText(df2.format(data.get(position).getRp_kol()) + " * " + df.format(data.get(position).getRp_cena()));
        return convertView;
    }
}
