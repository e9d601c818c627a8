/*
 * Binds Roba items to rows that show code and name, and can scroll the list to one row.
 * setSelectedItem records a position. When getView next binds that position, it calls
 * setSelectionFromTop on the parent ListView with the row's current top offset, then resets the
 * field to -1 so the jump happens once. Rows are reused through a ViewHolder kept in the view tag.
 */
package com.torvator.matasoftpda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.entity.Roba;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.List;

public class ReversAdapter extends ArrayAdapter<Roba>{
	
	private LayoutInflater inflater;
	private DateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy");
	private List<Roba> data;
	private Context ctx;
	private DecimalFormat df;
	private DecimalFormat df2;
	/**
	 * -1 means no scroll is pending; a list position is never negative, so it can never match.
	 */
	private int selectedItem = -1;

	public ReversAdapter(Context context, List<Roba> objects) {
		super(context, R.layout.activity_revers, objects);
		this.ctx = context;
		this.inflater = LayoutInflater.from(context);
		this.data = objects;
		
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setGroupingSeparator(',');
		symbols.setDecimalSeparator('.');
		this.df = new DecimalFormat("###,###,##0.00", symbols);
		this.df.setDecimalSeparatorAlwaysShown(true);
		this.df2 = new DecimalFormat("0", symbols);
		this.df2.setDecimalSeparatorAlwaysShown(false);
		
	}
	
	
	static class ViewHolder {
		TextView sifra; 
    	TextView naziv; 
    	TextView kolicina;
    	LinearLayout llRed;
	}
	

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {		

		ViewHolder holder = new ViewHolder();

		// reuse views
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_revers_red, null);

			holder = new ViewHolder();
			holder.sifra = (TextView) convertView.findViewById(R.id.textViewSifra);
			holder.naziv = (TextView) convertView.findViewById(R.id.textViewNaziv);
			holder.llRed = (LinearLayout)convertView.findViewById(R.id.llRed);
						
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
   
		holder.sifra.setText(data.get(position).getRo_sifra());
		holder.naziv.setText(data.get(position).getRo_naziv());
		
		// parent is cast to ListView and the row root to LinearLayout, so the adapter must sit in
		// a ListView and the row layout's root must be a LinearLayout. A freshly inflated row that
		// is not yet laid out reports a top of 0.
		if (position == selectedItem) {
			LinearLayout ll = (LinearLayout) convertView;
			int top = (ll == null) ? 0 : ll.getTop();
			((ListView)parent).setSelectionFromTop(position, top);
			selectedItem = -1;
		}
		
		return convertView;
    }
	
	/**
	 * Takes effect only when getView next binds that position.
	 */
	public void setSelectedItem(int position){
		this.selectedItem = position;
	}

}
