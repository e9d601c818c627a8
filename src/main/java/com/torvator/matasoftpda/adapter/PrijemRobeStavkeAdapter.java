/*
 * Binds a list of Roba items to rows that show code, name, two output quantities and a marker
 * icon. The caller picks one code with setSifra. getView compares each row's code with it: the
 * matching row gets arrow icons on both sides, and every other row gets a checked or unchecked
 * icon from the item's check flag. Rows are inflated once and then reused through a ViewHolder
 * kept in the view tag, so each call must set every bound field again or a recycled row keeps
 * values from the item it showed before.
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

public class PrijemRobeStavkeAdapter extends ArrayAdapter<Roba>{
	
	private LayoutInflater inflater;
	private DateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy");
	private List<Roba> data;
	private Context ctx;
	private DecimalFormat df;
	private DecimalFormat df2;
	private DecimalFormat df3;
	private int selectedItem;
	/**
	 * Code of the row to highlight. It is null until setSifra is called, and since
	 * String.equals(null) is false, no row matches until then.
	 */
	private String zadnja_stavka;

	/**
	 * Rows bound through getView come from the row layout inflated there, not from the layout
	 * passed to super.
	 */
	public PrijemRobeStavkeAdapter(Context context, List<Roba> objects) {
		super(context, R.layout.activity_izdavanje_robe_vpstavke, objects);
		this.ctx = context;
		this.inflater = LayoutInflater.from(context);
		this.data = objects;
		
		// These symbols fix ',' as the grouping separator and '.' as the decimal separator
		// whatever the device locale. For example, df formats 1234.5 as "1,234.50", df2 rounds to
		// a whole number and df3 keeps one decimal.
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setGroupingSeparator(',');
		symbols.setDecimalSeparator('.');
		this.df = new DecimalFormat("###,###,##0.00", symbols);
		this.df.setDecimalSeparatorAlwaysShown(true);
		this.df2 = new DecimalFormat("0", symbols);
		this.df2.setDecimalSeparatorAlwaysShown(false);
		this.df3 = new DecimalFormat("0.0", symbols);
		this.df3.setDecimalSeparatorAlwaysShown(false);
		
	}
	
	
	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	static class ViewHolder {
		TextView sifra;
		TextView naziv; 
    	TextView trebovano;
    	TextView izlaz;
    	TextView cekirano;
    	TextView cekirano2;
    	LinearLayout llRed;
	}

	/**
	 * Stores the code whose row gets the arrows. Rows pick up the change only when getView binds
	 * them again.
	 */
	public void setSifra(String zadnja_stavka){
    	this.zadnja_stavka = zadnja_stavka;
    }
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {		

		ViewHolder holder = new ViewHolder();

		// reuse views
		if (convertView == null) {
			// Inflated without a parent; the ListView attaches the returned view itself.
			convertView = inflater.inflate(R.layout.activity_izdavanje_robe_vpstavke_red, null);

			holder = new ViewHolder();
			holder.sifra = (TextView) convertView.findViewById(R.id.textViewSifra);
			holder.naziv = (TextView) convertView.findViewById(R.id.textViewNaziv);
			holder.trebovano = (TextView) convertView.findViewById(R.id.textViewTrebovano);
			holder.izlaz = (TextView) convertView.findViewById(R.id.textViewIzlaz);
			holder.cekirano = (TextView)convertView.findViewById(R.id.textViewCekirano);
			holder.cekirano2 = (TextView)convertView.findViewById(R.id.textViewCekirano2);
			holder.llRed = (LinearLayout)convertView.findViewById(R.id.llRed);
						
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
   
		holder.sifra.setText(data.get(position).getRo_sifra());
		holder.naziv.setText(data.get(position).getRo_naziv());
		holder.trebovano.setText(data.get(position).getRo_izlaz());
		holder.izlaz.setText(data.get(position).getRo_izlaz2());
		
		// The item's code must be non-null because equals is called on it; a null zadnja_stavka
		// simply matches no row.
		if(data.get(position).getRo_sifra().equals(zadnja_stavka)){
			holder.cekirano.setBackgroundResource(R.drawable.ic_arrow_left);
			holder.cekirano2.setBackgroundResource(R.drawable.ic_arraow_right);  
			holder.cekirano2.setVisibility(View.VISIBLE);
		}
		else{
			// The right arrow is hidden so that a recycled row that was highlighted before does
			// not keep it. A null or "0" flag shows the unchecked icon, and any other value shows
			// the checked one.
			holder.cekirano2.setVisibility(View.GONE);
			if(data.get(position).getRo_cekirano()==null||data.get(position).getRo_cekirano().equals("0"))
				holder.cekirano.setBackgroundResource(R.drawable.ic_uncheck_red); 
			else
				holder.cekirano.setBackgroundResource(R.drawable.ic_check_red);
 
		}
		
		if(data.get(position).getRo_sifra().equals(zadnja_stavka)){
			holder.cekirano.setBackgroundResource(R.drawable.ic_arrow_left);
			holder.cekirano2.setBackgroundResource(R.drawable.ic_arraow_right);  
			holder.cekirano2.setVisibility(View.VISIBLE);
		}
		else{
			holder.cekirano2.setVisibility(View.GONE);
			if(data.get(position).getRo_cekirano()==null||data.get(position).getRo_cekirano().equals("0"))
				holder.cekirano.setBackgroundResource(R.drawable.ic_uncheck_red); 
			else
				holder.cekirano.setBackgroundResource(R.drawable.ic_check_red);
		}
		
		return convertView;
    }
	
	public void setSelectedItem(int position){
		this.selectedItem = position;
	}

}
