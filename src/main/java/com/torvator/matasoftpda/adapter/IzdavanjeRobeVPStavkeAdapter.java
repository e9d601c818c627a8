/*
 * Lists the items (Roba) of a goods-issue document with their code, name, two quantity texts and a
 * check icon. The caller passes the code of the last handled item through setSifra. getView then
 * gives the row with that code arrow icons instead of its check state. setSifra does not redraw
 * the list itself, so the new mark appears only when rows are next bound, for example after
 * notifyDataSetChanged.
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
import com.torvator.matasoftpda.entity.Roba;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.List;

public class IzdavanjeRobeVPStavkeAdapter extends ArrayAdapter<Roba> {

    private List<Roba> data;
    private LayoutInflater inflater;
    private Context ctx;
    /**
     * Code of the row to mark with arrows. It is null until setSifra is called, and equals(null)
     * is false, so every row then shows its check state.
     */
    private String zadnja_stavka;
    private int selectedItem;
    static class ViewHolder {
        TextView sifra;
        TextView naziv;
        TextView trebovano;
        TextView izlaz;
        TextView cekirano;
        TextView cekirano2;
        LinearLayout llRed;
    }
    private DecimalFormat df;
    private DecimalFormat df2;
    private DateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy");

    public IzdavanjeRobeVPStavkeAdapter(Context context, List<Roba> robas) {
        super(context, R.layout.activity_izdavanje_robe_vpstavke, robas);
        ctx = context;
        inflater = LayoutInflater.from(context);
        this.data = robas;

        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        symbols.setDecimalSeparator('.');
        df = new DecimalFormat("###,###,##0.00", symbols);
        df.setDecimalSeparatorAlwaysShown(true);
        df2 = new DecimalFormat("0", symbols);
        df2.setDecimalSeparatorAlwaysShown(false);

    }
    
    /**
     * The item code given here is matched exactly and case-sensitively against ro_sifra in
     * getView.
     */
    public void setSifra(String sifra) {
        this.zadnja_stavka = sifra;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Veže podatke po poljima u listview-u
        ViewHolder holder = new ViewHolder();
        if (convertView == null){
            convertView = inflater.inflate(R.layout.activity_izdavanje_robe_vpstavke_red, null);
            holder = new ViewHolder();
            holder.sifra = (TextView) convertView.findViewById(R.id.textViewSifra);
            holder.naziv = (TextView) convertView.findViewById(R.id.textViewNaziv);
            holder.trebovano = (TextView) convertView.findViewById(R.id.textViewTrebovano);
            holder.izlaz = (TextView) convertView.findViewById(R.id.textViewIzlaz);
            holder.cekirano = (TextView) convertView.findViewById(R.id.textViewCekirano);
            holder.cekirano2 = (TextView) convertView.findViewById(R.id.textViewCekirano2);
            holder.llRed = (LinearLayout) convertView.findViewById(R.id.llRed);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.sifra.setText(data.get(position).getRo_sifra());
        holder.naziv.setText(data.get(position).getRo_naziv());
        // trebovano shows ro_izlaz and izlaz shows ro_izlaz2; both go straight to setText without
        // the adapter's number formats.
        holder.trebovano.setText(data.get(position).getRo_izlaz());
        holder.izlaz.setText(data.get(position).getRo_izlaz2());

        // The marked row gets a left and a right arrow. The right arrow view is hidden on every
        // other row, so a recycled row loses it.
        if (data.get(position).getRo_sifra().equals(zadnja_stavka)) {
            holder.cekirano.setBackgroundResource(R.drawable.ic_arrow_left);
            holder.cekirano2.setBackgroundResource(R.drawable.ic_arraow_right);
            holder.cekirano2.setVisibility(View.VISIBLE);
        }
        else {
            holder.cekirano2.setVisibility(View.GONE);
            // Any non-empty ro_cekirano counts as checked; null or empty shows the unchecked icon.
            if (data.get(position).getRo_cekirano()!=null && !data.get(position).getRo_cekirano().equals("")) {
                holder.cekirano.setBackgroundResource(R.drawable.ic_check_red);
            }
            else {
                holder.cekirano.setBackgroundResource(R.drawable.ic_uncheck_red);
            }
        }

        if (data.get(position).getRo_sifra().equals(zadnja_stavka)) {
            holder.cekirano.setBackgroundResource(R.drawable.ic_arrow_left);
            holder.cekirano2.setBackgroundResource(R.drawable.ic_arraow_right);
            holder.cekirano2.setVisibility(View.VISIBLE);
        }
        else {
            holder.cekirano2.setVisibility(View.GONE);
            if (data.get(position).getRo_cekirano()!=null && !data.get(position).getRo_cekirano().equals("")) {
                holder.cekirano.setBackgroundResource(R.drawable.ic_check_red);
            }
            else {
                holder.cekirano.setBackgroundResource(R.drawable.ic_uncheck_red);
            }
        }
        LinearLayout layout = (LinearLayout) convertView;
        return convertView;
    }

    public void setSelectedItem(int position) {
        this.selectedItem = position;
    }
}
