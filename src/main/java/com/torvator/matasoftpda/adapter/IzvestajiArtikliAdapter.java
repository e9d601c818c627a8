/*
 * Shows items (Roba) in a report list with code, first barcode, name, unit and store price. It
 * also loads each item's picture from a URL built from a Fn.getDozvola value and the item code.
 * Rows reuse the activity_terenska_prodaja_unos_red layout, and getView hides that layout's views
 * for KP, TP, stock, currency and ordered quantity, which this list does not fill.
 */
package com.torvator.matasoftpda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.entity.Roba;
import com.torvator.matasoftpda.utils.Fn;

import java.util.List;

public class IzvestajiArtikliAdapter extends ArrayAdapter<Roba> {

    private List<Roba> data;
    private LayoutInflater inflater;
    private Context ctx;
    /**
     * Instance kept for its df_decimal format, used for the price.
     */
    private Fn fn;
    static class ViewHolder {
        TextView id;
        TextView sifra;
        TextView barkod;
        TextView naziv;
        TextView cena; // Magacinska cena
        TextView jm;
        ImageView imageArtikal;
        TextView kp;
        TextView tp;
        TextView proctar;
        TextView rabat;
        TextView zaliha;
        TextView valuta;
        TextView poruceno;
    }

    public IzvestajiArtikliAdapter(Context context, List<Roba> robas) {
        super(context, R.layout.activity_terenska_prodaja_unos, robas);
        ctx = context;
        inflater = LayoutInflater.from(context);
        this.data = robas;
        fn = new Fn(ctx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Veže podatke po poljima u listview-u
        ViewHolder holder = new ViewHolder();
        if (convertView == null){
            convertView = inflater.inflate(R.layout.activity_terenska_prodaja_unos_red, null);
            holder = new ViewHolder();
            holder.imageArtikal = (ImageView) convertView.findViewById(R.id.imageViewSlika);
            holder.id = (TextView) convertView.findViewById(R.id.textViewId);
            holder.sifra = (TextView) convertView.findViewById(R.id.textViewSifra);
            holder.barkod = (TextView) convertView.findViewById(R.id.textViewBarkod);
            holder.naziv = (TextView) convertView.findViewById(R.id.textViewNaziv);
            holder.jm = (TextView) convertView.findViewById(R.id.textViewJM);
            holder.cena = (TextView) convertView.findViewById(R.id.textViewCena);

            holder.kp = (TextView) convertView.findViewById(R.id.textViewKP);

            holder.tp = (TextView) convertView.findViewById(R.id.textViewTP);

            holder.zaliha = (TextView) convertView.findViewById(R.id.textViewZaliha);
            holder.valuta = (TextView) convertView.findViewById(R.id.textViewVal);
            holder.poruceno = (TextView) convertView.findViewById(R.id.textViewPoruceno);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Sifra
        holder.sifra.setText(data.get(position).getRo_sifra());
        // Only the text before the first space of ro_barkod is shown, so "12345 67890" shows
        // 12345. A barcode made only of spaces splits to an empty array, which the length check
        // skips.
        String[] ss = data.get(position).getRo_barkod().split(" ");
        if (ss.length>0) {
            holder.barkod.setText(ss[0]);
        }

        // Ucitaj sliku artikla ako postoji
        String url = Fn.getDozvola("PDAUrlSlike") + holder.sifra.getText() + ".png";
        // The URL is the PDAUrlSlike value, then the code just set on the row, then ".png". Glide
        // shows no_photo while loading and caches with DiskCacheStrategy.ALL. Calling into on a
        // recycled ImageView replaces the load still bound to that view.
        Glide.with(ctx)
                .load(url)
                .placeholder(R.drawable.no_photo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageArtikal);

        holder.naziv.setText(data.get(position).getRo_naziv());
        holder.jm.setText("(" + data.get(position).getRo_jm() + ")");
        // The store price uses the shared Fn decimal format.
        holder.cena.setText(fn.df_decimal.format(data.get(position).getRo_magcena()));
        // These views belong to the shared row layout but carry no data here. INVISIBLE keeps
        // their space so the rows keep the layout's alignment.
        holder.kp.setVisibility(View.INVISIBLE);
        holder.tp.setVisibility(View.INVISIBLE);
        holder.zaliha.setVisibility(View.INVISIBLE);
        holder.valuta.setVisibility(View.INVISIBLE);
        holder.poruceno.setVisibility(View.INVISIBLE);

        return convertView;
    }
}
