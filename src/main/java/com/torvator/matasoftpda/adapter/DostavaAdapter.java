/*
 * Renders delivery documents as list rows with number, date, address, amount and a coloured
 * status. getView inflates a row only when no recycled view is passed in and keeps its views in a
 * ViewHolder tag. It then derives the status from do_storno, do_sifdo and do_datumc. do_storno is
 * checked first, so a row marked "1" or "2" is red or purple even if do_sifdo or a delivery time
 * is set.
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
import com.torvator.matasoftpda.entity.Dostava;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DostavaAdapter extends ArrayAdapter<Dostava> {
	private Context ctx;
	private LayoutInflater inflater;
    private DateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy");
    private DateFormat dateFormatter2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
	private List<Dostava> data;
	/**
	 * A separate copy of the rows, taken in the constructor, so later changes to data do not alter
	 * it.
	 */
	private List<Dostava> allData = null;
	private DecimalFormat df, df2;

	static class ViewHolder {
        LinearLayout llStavka;
        TextView objekat,filsdbrdok, datum,iznos, kupac,lokacija,detalji,masa,cekiranjeUToku,temp1;

	}

	public DostavaAdapter(Context context, List<Dostava> objects) {
		super(context, R.layout.activity_izdavanje_robe_vp, objects);
		ctx = context;
		inflater = LayoutInflater.from(context);

		data = objects;

		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		// Fixed separators make amounts independent of the device locale: df turns 1234567.5 into
		// "1,234,567.50".
		symbols.setGroupingSeparator(',');
		symbols.setDecimalSeparator('.');
		df = new DecimalFormat("###,###,##0.00", symbols);
		df.setDecimalSeparatorAlwaysShown(true);
		df2 = new DecimalFormat("0", symbols);
		df2.setDecimalSeparatorAlwaysShown(false);
		allData = new ArrayList<Dostava>();
		allData.addAll(data);
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_dosatava_red,
					null);

			holder = new ViewHolder();
			holder.llStavka = (LinearLayout) convertView
					.findViewById(R.id.llStavka);
			holder.filsdbrdok = (TextView) convertView
					.findViewById(R.id.textViewFilSdBrDok);
			holder.iznos = (TextView) convertView
					.findViewById(R.id.textViewIznos);
			holder.datum = (TextView) convertView
					.findViewById(R.id.textViewDatum);
			holder.masa = (TextView) convertView.findViewById(R.id.textViewMasa);
			holder.lokacija = (TextView) convertView
					.findViewById(R.id.textViewLokacija);
			holder.detalji = (TextView) convertView
					.findViewById(R.id.textViewDetalji);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        // The three parts are joined with no separator, so the number shows as one run of
        // characters.
        holder.filsdbrdok.setText("Broj: " + data.get(position).getDo_sifposl() + data.get(position).getDo_sifdok() + data
                .get(position).getDo_brojdok());
        // Any exception while formatting the date is logged and leaves the date blank instead of
        // failing the whole row.
        try {
            holder.datum.setText(dateFormatter.format(data.get(position).getDo_datum()));
        } catch (Exception ex) {
            ex.printStackTrace();
            holder.datum.setText("");
        }

        String s = data.get(position).getDo_sifdo();
        String dlj = data.get(position).getDo_nazivdo();
        String dtc = data.get(position).getDo_datumc();

        // This sets the visibility of detalji on every bind, which a recycled row needs. The text
        // drops the last three characters of do_datumc, so a 19-character value shows its first
        // 16, followed by do_nazivdo in brackets.
        if (dtc != null && dtc.length() > 0){
            holder.detalji.setText("Status: Dostavljeno " + dtc.substring(0, dtc.length() - 3) + " [" + dlj + "]");
            holder.detalji.setVisibility(View.VISIBLE);
        }
        else{
            holder.detalji.setVisibility(View.GONE);
        }
        holder.lokacija.setText("Adresa: " + (data.get(position).getDo_adresa() == null ? "/" : data.get(position).getDo_adresa()));

        // A null do_storno counts as "0"; the values "1" and "2" replace the delivered text set
        // above with their own status.
        String storno = data.get(position).getDo_storno() == null ? "0" : data.get(position).getDo_storno();
        if(storno.equals("1")){
            holder.detalji.setText("Status: STORNO");
            holder.detalji.setVisibility(View.VISIBLE);
            holder.llStavka
                    .setBackgroundResource(R.drawable.gradient_shape_red);
        }else if(storno.equals("2")){
            holder.detalji.setText("Status: ZABORAVLJENO");
            if(dlj != null && !dlj.equals("")){
                holder.detalji.setText("Status: ZABORAVLJENO [" + dlj + "]");
            }
            holder. detalji.setVisibility(View.VISIBLE);
            holder.llStavka
                    .setBackgroundResource(R.drawable.gradient_shape_purple);
        }
        else if(s == null || s.equals("")) {
            holder.llStavka
                    .setBackgroundResource(R.drawable.gradient_shape_grey);
        } else {

            // A row with do_sifdo set but no delivery time is shown as in delivery, in orange; one
            // with a delivery time turns green and keeps the delivered text.
            if(dtc == null || dtc.length() == 0) {
                holder.llStavka
                        .setBackgroundResource(R.drawable.gradient_shape_orange);
                holder.detalji.setText("Status: U dostavi ["+ dlj +"]");
                holder.detalji.setVisibility(View.VISIBLE);
            } else {
                holder.llStavka
                        .setBackgroundResource(R.drawable.gradient_shape_green);
            }
        }

		holder.iznos.setText(df.format(data.get(position).getDo_iznos()));

		return convertView;

	}


}
