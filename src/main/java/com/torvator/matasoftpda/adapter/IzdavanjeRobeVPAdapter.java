/*
 * Lists goods-issue documents (RobDok), colours each row by document status, and offers a text
 * search that narrows the shown list. getView binds one document per row and switches between an
 * object line and a customer line by document type. It also marks documents whose checking has
 * started, and shows a route line only when a value read through Fn.getDozvola equals one fixed
 * string. filter clears and refills data in place, then calls notifyDataSetChanged. Because data
 * is the very list given to super, the adapter's count and positions follow the filtered result.
 */
package com.torvator.matasoftpda.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.entity.RobDok;
import com.torvator.matasoftpda.utils.Fn;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter for goods-issue documents. data is the list on screen, and allData holds the
 * full set that filter() rebuilds from.
 */
public class IzdavanjeRobeVPAdapter extends ArrayAdapter<RobDok> {

    private List<RobDok> data;
    private List<RobDok> allData = null;
    private LayoutInflater inflater;
    private Context ctx;
    static class ViewHolder {
        LinearLayout llStavka;
        TextView filsdbrdok;
        TextView iznos;
        TextView objekat;
        TextView datum;
        TextView kupac;
        TextView cekiranjeUToku;
        TextView temp1;
        TextView masa;
        LinearLayout llRuta;
        TextView temp2;
        /**
         * Captured once at inflation, before any status colour is applied, because later binds
         * overwrite llStavka's background.
         */
        Drawable defaultBackground;
    }
    private DecimalFormat df;
    private DecimalFormat df2;
    private DateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy");

    public IzdavanjeRobeVPAdapter(Context context, List<RobDok> robDoks) {
        super(context, R.layout.activity_izdavanje_robe_vp, robDoks);
        ctx = context;
        inflater = LayoutInflater.from(context);
        this.data = robDoks;

        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        symbols.setDecimalSeparator('.');
        df = new DecimalFormat("###,###,##0.00", symbols);
        df.setDecimalSeparatorAlwaysShown(true);
        df2 = new DecimalFormat("0", symbols);
        df2.setDecimalSeparatorAlwaysShown(false);

        // A copy of the starting list. filter clears data, which is the caller's own list, so
        // without this copy the full set would be lost on the first search.
        allData = new ArrayList<>();
        allData.addAll(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Veže podatke po poljima u listview-u
        ViewHolder holder = new ViewHolder();
        // Views are looked up once per inflated row and cached in the tag; a recycled row gets its
        // holder back from getTag.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.activity_izdavanje_robe_vp_red, null);
            holder = new ViewHolder();
            holder.llStavka = (LinearLayout) convertView.findViewById(R.id.llStavka);
            holder.filsdbrdok = (TextView) convertView.findViewById(R.id.textViewFilSdBrDok);
            holder.iznos = (TextView) convertView.findViewById(R.id.textViewIznos);
            holder.objekat = (TextView) convertView.findViewById(R.id.textViewObjekat);
            holder.datum = (TextView) convertView.findViewById(R.id.textViewDatum);
            holder.kupac = (TextView) convertView.findViewById(R.id.textViewKupac);
            holder.cekiranjeUToku = (TextView) convertView.findViewById(R.id.textViewCekiranjeZapoceto);
            holder.temp1 = (TextView) convertView.findViewById(R.id.textViewTemp1);
            holder.masa = (TextView) convertView.findViewById(R.id.textViewMasa);
            holder.llRuta = (LinearLayout) convertView.findViewById(R.id.llRuta);
            holder.temp2 = (TextView) convertView.findViewById(R.id.textViewTemp2);
            holder.defaultBackground = holder.llStavka.getBackground();
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The 1R type is compared ignoring case, so "1r" also takes this branch.
        if (data.get(position).getRd_sifdok().equalsIgnoreCase("1R")) {
            // Za 1R prikazi objekat a sakrij kupca
            holder.objekat.setVisibility(View.VISIBLE);
            holder.kupac.setVisibility(View.GONE);
            // Objekat je upisan u RD_SIFMPOB
            holder.kupac.setText("Objekat: " + data.get(position).getRd_sifmpob());
        }
        else {
            holder.objekat.setVisibility(View.GONE);
            holder.kupac.setVisibility(View.VISIBLE);
            // For other types the trimmed customer name is followed by the object code: "ABC  "
            // and 12 give "ABC MP: 12".
            holder.kupac.setText(data.get(position).getKm_naziv().trim() + " MP: " + data.get(position).getRd_sifmpob());
        }
        // Branch, type and number are joined with no separator: 01, 1R and 123 give "Broj:
        // 011R123".
        holder.filsdbrdok.setText("Broj: " + data.get(position).getRd_siffil() + data.get(position).getRd_sifdok() + data.get(position).getRd_brojdok());
        holder.iznos.setText(df.format(data.get(position).getRd_iznos()));
        // This is set on every row, including rows where objekat is hidden, so the text is already
        // in place when the view is shown.
        holder.objekat.setText("Objekat: " + data.get(position).getRd_sifmpob());
        // Any exception from formatting the date, null included, is caught and the date is shown
        // empty instead of failing the whole row.
        try {
            holder.datum.setText(dateFormatter.format(data.get(position).getRd_datum()));
        }
        catch (Exception e) {
            e.printStackTrace();
            holder.datum.setText("");
        }
        // Only statuses "2" and "3" set a background. Any other status restores the row's
        // original background.
        if (data.get(position).getRd_status().equals("2")) {
            // SIVA ZA NEZATVORENI
            holder.llStavka.setBackgroundResource(R.drawable.gradient_shape_grey);
        }
        else if (data.get(position).getRd_status().equals("3")) {
            // ZELENA ZA CEKIRANI
            holder.llStavka.setBackgroundResource(R.drawable.gradient_shape_green);
        }
        else {
            holder.llStavka.setBackgroundDrawable(holder.defaultBackground);
        }

        // Prikazi da je u toku cekiranje
        if (data.get(position).getRd_cekiranje_zapoceto()!=null && !data.get(position).getRd_cekiranje_zapoceto().equals("")) {
            // When cekiranje_zapoceto is non-empty, status 2 reads as checking in progress and any
            // other status as a closed document. A null or empty value hides the label.
            if (data.get(position).getRd_status().equals("2")) holder.cekiranjeUToku.setText("\u010dekiranje u toku");
            else holder.cekiranjeUToku.setText("ZATVOREN DOKUMENT");
            holder.cekiranjeUToku.setVisibility(View.VISIBLE);
        }
        else
        {
            // Ako je prazno, onda da se sakrije
            holder.cekiranjeUToku.setVisibility(View.GONE);
        }

        // The literal text "null" is treated like a missing value, so a value stored as that
        // string stays hidden.
        if (data.get(position).getRd_temp1()!=null && !"null".equals(data.get(position).getRd_temp1()) && !data.get(position).getRd_temp1().equals("")) {
            holder.temp1.setText(data.get(position).getRd_temp1().trim());
            holder.temp1.setVisibility(View.VISIBLE);
        }
        else {
            holder.temp1.setVisibility(View.GONE);
        }
        // Mass is rounded to a whole number before KG is appended: 12.6 shows as 13KG.
        holder.masa.setText(df2.format(data.get(position).getRd_masa()) + "KG");

        // The route line needs temp2 to be present and the Fn.getDozvola value to match. temp3,
        // temp2 and temp4 are each trimmed and joined, so "A", "B" and "5" give "A B Red: 5".
        if (data.get(position).getRd_temp2()!=null && Fn.getDozvola("PDATerTreb_pib").equals("100547541")) {
            holder.temp2.setText(data.get(position).getRd_temp3().trim() + " " + data.get(position).getRd_temp2().trim() + " Red: " + data.get(position).getRd_temp4().trim());
            holder.llRuta.setVisibility(View.VISIBLE);
        }
        else
        {
            // The text is cleared as well as hidden, so a recycled row does not carry old route
            // text.
            holder.temp2.setText("");
            holder.llRuta.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * The query is lower-cased first, so only the object code matches regardless of case. Number
     * and amount are compared against the lower-cased query. The customer name is compared against
     * the upper-cased query, so only names stored in upper case match.
     */
    public void filter(String str) {
        str = str.toLowerCase();
        data.clear();
        // An empty query restores every document from allData in its original order.
        if (str.length() == 0) {
            data.addAll(allData);
        }
        else {
            for (RobDok dok : allData) {
                // The amount is matched on its default double text, so 1500.0 matches the query
                // "500" or "1500.0" but not "1,500.00" as shown on screen.
                if (dok.getRd_sifmpob().toLowerCase().contains(str) || dok.getRd_brojdok().contains(str) || dok.getKm_naziv().trim().contains(str.toUpperCase()) || (dok.getRd_iznos()+"").contains(str)) {
                    data.add(dok);
                }
            }
        }
        // This call lets the ListView re-read the count and rows after data changed in place.
        notifyDataSetChanged();
    }
}
