/*
 * Lists goods receipt documents (RobDok) with number, amount, outlet, date and a source line, and
 * colours each row by status. The constructor copies the items into allData. filter clears data,
 * which is the same list given to ArrayAdapter, refills it from that copy and notifies the view.
 * getView writes a fallback name and tax number into entries that have no partner name, and filter
 * then searches those values. Rows are recycled through a ViewHolder tag that also keeps the
 * layout's own background.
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

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PrijemRobeAdapter extends ArrayAdapter<RobDok> {

    private Context ctx;
    private LayoutInflater inflater;
    private List<RobDok> data;
    private DecimalFormat df, df2;
    private DateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * The full set of documents taken at construction. filter always searches this list, not the
     * currently shown one, so making a query less strict brings hidden rows back.
     */
    private List<RobDok> allData = null;

    public PrijemRobeAdapter(Context ctx, List<RobDok> data) {
        super(ctx, R.layout.activity_prijem_robe, data);
        this.ctx = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.data = data;
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setGroupingSeparator(',');
        otherSymbols.setDecimalSeparator('.');
        df = new DecimalFormat("###,###,##0.00", otherSymbols);
        df.setDecimalSeparatorAlwaysShown(true);
        df2 = new DecimalFormat("0", otherSymbols);
        df2.setDecimalSeparatorAlwaysShown(false);
        this.allData = new ArrayList<>();
        // addAll copies references, so allData and data hold the same RobDok objects.
        this.allData.addAll(data);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            view = inflater.inflate(R.layout.activity_prijem_robe_red, null);
            holder = new ViewHolder();
            holder.llStavka = (LinearLayout) view.findViewById(R.id.llStavka);
            // The layout's background is saved before any status colour is applied, so a recycled
            // row can be put back to it in the last branch below.
            holder.defaultBackground = holder.llStavka.getBackground();
            holder.filsdbrdok = (TextView) view.findViewById(R.id.textViewFilSdBrDok);
            holder.iznos = (TextView) view.findViewById(R.id.textViewIznos);
            holder.objekat = (TextView) view.findViewById(R.id.textViewObjekat);
            holder.datum = (TextView) view.findViewById(R.id.textViewDatum);
            holder.kupac = (TextView) view.findViewById(R.id.textViewKupac);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String txt = "MP:" + this.data.get(position).getRd_sifmpob();
        // A name stored as the text "null" counts as missing, the same as a real null. When a name
        // is present, getKm_pib() must be non-null because it is trimmed.
        if (this.data.get(position).getKm_naziv() != null && !this.data.get(position).getKm_naziv().trim().equals("null")) {
            txt = txt + " | " + this.data.get(position).getKm_naziv().trim() + " " + this.data.get(position).getKm_pib().trim();
        } else {
            txt = txt + " | Iz Centralnog Magacina";
            // Fills naziv and pib on the shown entry so filter() can trim and search them.
            // Because the objects are shared, the entry in the snapshot changes too. Only rows already
            // rendered get these values.
            RobDok rd = this.data.get(position);
            rd.setKm_naziv("Iz Centralnog Magacina");
            rd.setKm_pib("");
            this.data.set(position, rd);
        }

        holder.kupac.setText(txt);
        // Branch, document code and number are joined with no separators, e.g. "01", "PR", "45"
        // gives "Broj: 01PR45".
        holder.filsdbrdok.setText("Broj: " + this.data.get(position).getRd_siffil() + this.data.get(position).getRd_sifdok() + this.data.get(position).getRd_brojdok());
        holder.iznos.setText(df.format(this.data.get(position).getRd_iznos()));
        holder.objekat.setText("Objekat: " + this.data.get(position).getRd_sifmpob());
        // A null or unformattable date throws inside format, and the row then shows an empty date
        // instead of the list failing.
        try {
            holder.datum.setText(dateFormatter.format(this.data.get(position).getRd_datum()));
        } catch (Exception e) {
            e.printStackTrace();
            holder.datum.setText("");
        }
        // Statuses other than "2" and "3" get the row's original background from the layout.
        if (this.data.get(position).getRd_status().equals("2")) {
            holder.llStavka.setBackgroundResource(R.drawable.gradient_shape_grey);
        } else if (this.data.get(position).getRd_status().equals("3")) {
            holder.llStavka.setBackgroundResource(R.drawable.gradient_shape_green);
        } else {
            holder.llStavka.setBackgroundDrawable(holder.defaultBackground);
        }

        return view;
    }

    /**
     * Keeps each document where any of six fields contains the query, ignoring case. An empty
     * query brings back every document. For example, "12" matches document number "A123" or an
     * amount of 1200.0. charText, sifmpob, brojdok and the date must be non-null; a null name or
     * tax number counts as an empty string.
     */
    public void filter(String charText) {
        // Lowercasing uses the default locale, the same as the field values compared below.
        charText = charText.toLowerCase();
        // data is the list the adapter shows, so it is emptied here and rebuilt only from allData.
        data.clear();

        if (charText.length() == 0) {
            data.addAll(allData);
        } else {
            for (RobDok k : allData) {
                if (k.getRd_sifmpob().toLowerCase().contains(charText.toLowerCase()) ||
                        k.getRd_brojdok().toLowerCase().contains(charText.toLowerCase()) ||
                        k.getRd_datum().toString().toLowerCase().contains(charText.toLowerCase()) ||
                        (k.getKm_naziv() == null ? "" : k.getKm_naziv()).trim().toLowerCase().contains(charText.toLowerCase()) ||
                        (k.getKm_pib() == null ? "" : k.getKm_pib()).trim().toLowerCase().contains(charText.toLowerCase()) ||
                        (k.getRd_iznos() + "").toLowerCase().contains(charText.toLowerCase())) {
                    data.add(k);
                }
            }
        }
        // Without this call the ListView would keep drawing the old rows even though data has
        // changed.
        notifyDataSetChanged();
    }

    static class ViewHolder {
        LinearLayout llStavka;
        Drawable defaultBackground;
        TextView filsdbrdok;
        TextView kupac;
        TextView iznos;
        TextView datum;
        TextView objekat;
    }
}
