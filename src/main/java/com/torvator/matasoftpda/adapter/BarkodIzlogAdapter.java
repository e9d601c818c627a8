/*
 * Fills a list with one row per Barkod, showing its barcode, its active and primary values and a
 * quantity. getView inflates the row layout only when no recycled view is passed in. It caches the
 * row's TextViews in a ViewHolder stored as the view's tag, and rebinds all four fields on every
 * call so a recycled row never shows stale values.
 */
package com.torvator.matasoftpda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.entity.Barkod;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class BarkodIzlogAdapter extends ArrayAdapter<Barkod> {
	private Context ctx;
	private LayoutInflater inflater;
	private List<Barkod> data;
	private DecimalFormat df;
	private DecimalFormat df2;

	static class ViewHolder {
		TextView kol, barkod,aktivan,primarni;
	}

	public BarkodIzlogAdapter(Context context, List<Barkod> objects) {
		super(context, R.layout.activity_barkod_izlog, objects);
		ctx = context;
		inflater = LayoutInflater.from(context);
		data = objects;
		// Symbols come from the default locale, so the decimal mark follows the device; df always
		// writes two decimals, e.g. a quantity of 3 becomes "3.00" or "3,00".
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		df = new DecimalFormat("0.00", symbols);
		df.setDecimalSeparatorAlwaysShown(true);
		df2 = new DecimalFormat("0", symbols);
		df2.setDecimalSeparatorAlwaysShown(false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_barkod_izlog_red,
					null);

			holder = new ViewHolder();
			holder.barkod = (TextView) convertView
					.findViewById(R.id.textViewBarkod);
			holder.aktivan= (TextView) convertView
					.findViewById(R.id.textViewAktivan);
			holder.primarni = (TextView) convertView
					.findViewById(R.id.textViewPrimarni);
			holder.kol = (TextView) convertView.findViewById(R.id.textViewKol);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Concatenating with an empty string turns the barcode value into text whatever its type.
		holder.barkod.setText(""+data.get(position).getBc_barkod());
		holder.aktivan.setText(data.get(position).getBc_aktivan());
		holder.primarni.setText(data.get(position).getBc_primarni());
		holder.kol.setText(df.format(data.get(position).getBc_kol()));
		return convertView;
	}

}
