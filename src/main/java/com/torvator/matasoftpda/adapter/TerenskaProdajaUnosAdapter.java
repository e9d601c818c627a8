/*
 * Binds Roba articles to entry rows with code, first barcode token, image, name, unit, price,
 * currency, package counts, stock and ordered quantity. The image URL is the
 * Fn.getDozvola("PDAUrlSlike") prefix, then the article code, then ".png". Glide loads it into the
 * row with a placeholder and full disk caching. Numbers use Fn's df_ceo for whole values and
 * df_decimal otherwise, chosen per row from the unit and from fractional parts. Rows are reused
 * through a ViewHolder kept in the view tag.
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

public class TerenskaProdajaUnosAdapter extends ArrayAdapter<Roba>{
	
	private LayoutInflater inflater;
	private List<Roba> data;
	private Context ctx;
	private Fn fn;
	
	public TerenskaProdajaUnosAdapter(Context context, List<Roba> objects) {
		super(context, R.layout.activity_terenska_prodaja_unos, objects);
		this.ctx = context;
		this.inflater = LayoutInflater.from(context);
		this.data = objects;
		
		// One Fn per adapter supplies the df_ceo and df_decimal formatters used for every number
		// in the row.
		fn = new Fn(ctx);		
	}
	
	
	static class ViewHolder {
		TextView id;
		TextView barkod;
		TextView sifra; 
    	TextView naziv; 
    	TextView cena;
    	TextView jm;
    	TextView proctar;
    	TextView valuta;
    	TextView zaliha;
    	TextView kp;
    	TextView tp;
    	TextView rabat;
    	TextView poruceno;
    	ImageView imageArtikal;
	}
	

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {		

		ViewHolder holder = new ViewHolder();

		// reuse views
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_terenska_prodaja_unos_red, null);
			// configure view holder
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
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
   
		holder.sifra.setText(data.get(position).getRo_sifra());
		
		// The barcode field can hold several space-separated codes and only the first is shown, so
		// "A1 B2" shows "A1". A string of only spaces splits to an empty array, which the length
		// check guards.
		String[] ss = data.get(position).getRo_barkod().split(" ");
		if (ss.length > 0)	holder.barkod.setText(ss[0]);          	
        	
		// The code is read back from the TextView just set, so the URL uses the same value as
		// getRo_sifra.
		String url = Fn.getDozvola("PDAUrlSlike") + holder.sifra.getText().toString() + ".png";
		
		// Calling into on a recycled ImageView replaces the request started for the row it showed
		// before, and the placeholder shows until the new image arrives.
		Glide.with(ctx).load(url).placeholder(R.drawable.no_photo).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageArtikal);
		
		holder.naziv.setText(data.get(position).getRo_naziv());
		holder.jm.setText("("+data.get(position).getRo_jm()+")");
		holder.cena.setText(fn.df_decimal.format(data.get(position).getRo_magcena()));
		holder.valuta.setText("Val: "+fn.df_ceo.format(data.get(position).getRo_valuta()));

		// Only a unit exactly equal to "KOM" shows package counts as whole numbers. Anything else,
		// including "KOM" with surrounding spaces, shows them with decimals.
		if(data.get(position).getRo_jm().equals("KOM")){
			holder.kp.setText("KP: "+fn.df_ceo.format(data.get(position).getRo_pak()));
			holder.tp.setText("TP: "+fn.df_ceo.format(data.get(position).getRo_tp()));
		}else{
			holder.kp.setText("KP: "+fn.df_decimal.format(data.get(position).getRo_pak()));
			holder.tp.setText("TP: "+fn.df_decimal.format(data.get(position).getRo_tp()));
		}
			
		// Decimal stock applies when the stock has a fraction, when the ordered quantity has a
		// fraction (2.5 qualifies, 3 does not) or when the trimmed unit is "KG". A negative
		// fraction in the ordered quantity gives a negative remainder and does not qualify.
		if(data.get(position).getRo_kol()%1 > 0 || data.get(position).getRo_zaliha()%1 != 0 || data.get(position).getRo_jm().trim().equals("KG")  )
			holder.zaliha.setText("Zaliha: " + fn.df_decimal.format(data.get(position).getRo_zaliha()));
		else            
			holder.zaliha.setText("Zaliha: " + fn.df_ceo.format(data.get(position).getRo_zaliha()));
  
		
		// Ordered quantity is shown only when positive. Zero or negative hides it with INVISIBLE,
		// which keeps its space so the row layout does not shift. Here the unit is trimmed before
		// comparing with "KOM".
		if(data.get(position).getRo_kol()>0){
			if(data.get(position).getRo_jm().trim().equals("KOM"))
				holder.poruceno.setText("poru\u010deno: "+ fn.df_ceo.format(data.get(position).getRo_kol()));
			else
				holder.poruceno.setText("poru\u010deno: "+ fn.df_decimal.format(data.get(position).getRo_kol()));
			holder.poruceno.setVisibility(View.VISIBLE);
		}else		
			holder.poruceno.setVisibility(View.INVISIBLE);
		
		return convertView;
    }

}
