/*
 * Shows deliveries as detail rows with document number, date, amount and address, plus three
 * stages, each with a timestamp and a minute count. getView inflates a row only when no recycled
 * view is passed in and keeps its TextViews in a ViewHolder tag. Every field is rebound on each
 * call, so a reused row carries nothing over.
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

public class DostavaAdapterDostavljacDetalji extends ArrayAdapter<Dostava> {
	private Context ctx;
	private LayoutInflater inflater;
	private DateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy");
	private List<Dostava> data;
	/**
	 * A copy of the rows made at construction and kept apart from data.
	 */
	private List<Dostava> allData = null;
	private DecimalFormat df, df2;

	static class ViewHolder {
		LinearLayout llStavka;
		TextView dokument, datum, adresa, vrednost, poruceno, preuzeto, dostavljeno;

	}

	public DostavaAdapterDostavljacDetalji(Context context, List<Dostava> objects) {
		super(context, R.layout.activity_dostava, objects);
		ctx = context;
		inflater = LayoutInflater.from(context);

		data = objects;

		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		// The separators are fixed the other way round from DostavaAdapter: df turns 1234567.5
		// into "1.234.567,50".
		symbols.setGroupingSeparator('.');
		symbols.setDecimalSeparator(',');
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
			convertView = inflater.inflate(R.layout.activity_dostava_dostavljaci_detalji_red,
					null);

			holder = new ViewHolder();
			holder.llStavka = (LinearLayout) convertView
					.findViewById(R.id.llStavka);
			holder.dokument = (TextView) convertView
					.findViewById(R.id.textViewDokument);
			holder.datum = (TextView) convertView
					.findViewById(R.id.textViewDatum);
			holder.vrednost = (TextView) convertView
					.findViewById(R.id.textViewVrednost);
			holder.adresa = (TextView) convertView
					.findViewById(R.id.textViewAdresa);
			holder.poruceno = (TextView) convertView
					.findViewById(R.id.textViewPoruceno);
			holder.preuzeto = (TextView) convertView
					.findViewById(R.id.textViewPreuzeto);
			holder.dostavljeno = (TextView) convertView
					.findViewById(R.id.textViewDostavljeno);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every row gets the same background, so no status colour can carry over from a recycled
		// view.
		holder.llStavka
				.setBackgroundResource(R.color.blueviolet);
		// Each labelled field puts the label and its value on separate lines of one TextView.
		holder.dokument.setText("Dokument" + "\n" + data.get(position).getDo_brojdok());
		// A null do_datum is shown as an empty date.
		holder.datum.setText("Datum" + "\n" + (data.get(position).getDo_datum() == null ? "" : dateFormatter.format(data.get(position).getDo_datum())));
		holder.vrednost.setText("Iznos" + "\n" + df.format(data.get(position).getDo_iznos()));
		// The address is set as it stands, with no label.
		holder.adresa.setText(data.get(position).getDo_adresa());
		// Each stage shows its timestamp in parentheses, then its minute value; string
		// concatenation prints a null timestamp or minute value as "null".
		holder.poruceno.setText("Poručeno" + "\n" + "(" + data.get(position).getDo_datuma() + ")" + " " + data.get(position).getPriprema_minuta());
		holder.preuzeto.setText("Preuzeto" + "\n" + "(" + data.get(position).getDo_datumb() + ")"+ " " + data.get(position).getPreuzeto_minuta());
		holder.dostavljeno.setText("Dostavljeno" + "\n" + "(" + data.get(position).getDo_datumc() + ")"+ " " + data.get(position).getDost_minuta());


		return convertView;

	}


}
