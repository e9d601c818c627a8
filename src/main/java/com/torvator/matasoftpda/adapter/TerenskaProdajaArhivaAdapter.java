/*
 * Binds VbrPromIzv document records to archive rows: date, document code and number, amount,
 * outlet, customer name and partner code. Date and amount text come from an Fn helper built per
 * adapter, through datumDBUI and df_decimal. The row background shows the transfer flag: red with
 * "NEPOSLATO" when it is "0", green for any other value, and sky blue when it is null. Each branch
 * sets both the label and the color, so a recycled row never keeps the previous row's state.
 */
package com.torvator.matasoftpda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.entity.VbrPromIzv;
import com.torvator.matasoftpda.utils.Fn;

import java.util.List;

public class TerenskaProdajaArhivaAdapter  extends ArrayAdapter<VbrPromIzv>{
	
	private LayoutInflater inflater;
	private List<VbrPromIzv> data;
	private Context ctx;
	private Fn fn;

	public TerenskaProdajaArhivaAdapter(Context context, List<VbrPromIzv> objects) {
		super(context, R.layout.activity_terenska_prodaja_arhiva, objects);
		this.ctx = context;
		this.inflater = LayoutInflater.from(context);
		this.data = objects;
		
		// Fn is built from the context and serves the date conversion and amount formatting in
		// getView.
		fn = new Fn(ctx);		
	}
	
	
	static class ViewHolder {
				TextView datum;
				TextView sifdok;
				TextView posl;
				TextView brojdok;
				TextView iznos;
				TextView mpobj;
				TextView kupac;
				TextView prenos;
				LinearLayout llArhivaStavka;

	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {		

		ViewHolder holder = new ViewHolder();

		// reuse views
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_terenska_prodaja_arhiva_red, null);
			// configure view holder
			holder = new ViewHolder();
						
			holder.datum = (TextView) convertView.findViewById(R.id.textViewDatum);
			holder.posl = (TextView) convertView.findViewById(R.id.textViewPosl);
			holder.sifdok = (TextView) convertView.findViewById(R.id.textViewDokument);
			holder.brojdok = (TextView) convertView.findViewById(R.id.textViewBrojDok);
			holder.iznos = (TextView) convertView.findViewById(R.id.textViewIznos);
			holder.mpobj = (TextView) convertView.findViewById(R.id.textViewObjekat);
			holder.kupac = (TextView) convertView.findViewById(R.id.textViewKupacNaziv);
			holder.prenos = (TextView) convertView.findViewById(R.id.textViewPrenos);
			holder.llArhivaStavka = (LinearLayout) convertView.findViewById(R.id.llArhivaStavka);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
   
		holder.datum.setText(fn.datumDBUI(data.get(position).getVp_datum()));
		holder.sifdok.setText(data.get(position).getVp_sifdok());
		holder.brojdok.setText(data.get(position).getVp_brojdok());
		holder.iznos.setText(fn.df_decimal.format(data.get(position).getVp_vred()));
		holder.mpobj.setText(data.get(position).getVp_sifmpob());
		// getVp_pomocno1 must be non-null; trim strips surrounding spaces from the customer name.
		holder.kupac.setText(data.get(position).getVp_pomocno1().trim());
		
		// The null check comes first because equals is called on the flag.
		if(data.get(position).getVp_prenos()!=null){
			if(data.get(position).getVp_prenos().equals("0")){
				holder.prenos.setText("NEPOSLATO");
				holder.llArhivaStavka.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red));
			}else{
				holder.prenos.setText("");
				holder.llArhivaStavka.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
			}
		}else{
			holder.prenos.setText("");
			holder.llArhivaStavka.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.skyblue));
		}

		holder.posl.setText(data.get(position).getVp_sifposl());
				
		return convertView;
    }

}
