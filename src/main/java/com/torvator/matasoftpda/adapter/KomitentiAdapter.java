/*
 * Binds business partner records (Komit) to list rows showing code, name, tax number, registry
 * number, address with place, phone and email. Row views are reused: a new view is inflated and
 * its TextViews cached in a ViewHolder tag, and a recycled one only gets rebound. Optional contact
 * fields that are missing show a placeholder instead of blank text.
 */
package com.torvator.matasoftpda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.entity.Komit;
import com.torvator.matasoftpda.utils.Fn;

import java.util.List;

public class KomitentiAdapter extends ArrayAdapter<Komit> {

    private Context ctx;
    private LayoutInflater inflater;
    private List<Komit> data;
    private Fn fn;
    private int selectedItem = -1;

    public KomitentiAdapter(Context ctx, List<Komit> data) {
        super(ctx, R.layout.activity_komitenti, data);
        this.ctx = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.data = data;
        fn = new Fn(ctx);
    }

    public void setSelectedItem(int position) {
        this.selectedItem = position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            view = inflater.inflate(R.layout.activity_komitenti_red, null);
            holder = new ViewHolder();
            holder.sifra = (TextView) view.findViewById(R.id.textViewSifra);
            holder.naziv = (TextView) view.findViewById(R.id.textViewNaziv);
            holder.pib = (TextView) view.findViewById(R.id.textViewPib);
            holder.mbr = (TextView) view.findViewById(R.id.textViewMbr);
            holder.adresa = (TextView) view.findViewById(R.id.textViewAdresaMesto);
            holder.telefon = (TextView) view.findViewById(R.id.textViewTelefon);
            holder.email = (TextView) view.findViewById(R.id.textViewEmail);
            // Storing the holder as the tag lets later calls with this recycled view skip the
            // findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.sifra.setText(this.data.get(position).getKm_sifra());
        // Name, address and place are trimmed without a null check, so those three getters must
        // return non-null values.
        holder.naziv.setText(this.data.get(position).getKm_naziv().trim());
        holder.pib.setText("PIB: " + this.data.get(position).getKm_pib());
        // A null registry number leaves the field empty, but an empty non-null one still shows the
        // bare "MBR:" label.
        holder.mbr.setText(this.data.get(position).getKm_mbr() == null ? "" : "MBR:" + this.data.get(position).getKm_mbr());
        holder.adresa.setText(this.data.get(position).getKm_adresa().trim() + ", " + this.data.get(position).getKm_mesto().trim());
        // A null or whitespace-only phone shows "Tel: /". Any other value follows "Tel:" untrimmed
        // and with no space between them.
        holder.telefon.setText((this.data.get(position).getKm_telefon1() == null || this.data.get(position).getKm_telefon1().trim().equals("")) ? "Tel: /" : "Tel:" + this.data.get(position).getKm_telefon1());
        // Email follows the same rule as phone: null or blank gives "Email: /", and anything else
        // is appended to "Email:" as it is.
        holder.email.setText((this.data.get(position).getKm_email() == null || this.data.get(position).getKm_email().trim().equals("")) ? "Email: /" : "Email:" + this.data.get(position).getKm_email());

        return view;
    }

    static class ViewHolder {
        TextView sifra;
        TextView naziv;
        TextView pib;
        TextView mbr;
        TextView adresa;
        TextView telefon;
        TextView email;
    }
}
