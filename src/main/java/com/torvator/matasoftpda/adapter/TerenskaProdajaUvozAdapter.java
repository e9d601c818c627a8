/*
 * Binds VbrProm records to import rows and lets the user queue each one for import. Each row shows
 * code, image, name and unit (from pomocno1 and pomocno2), price, discount, currency, stock parsed
 * from pomocno4, and an "Uvezi" button labelled with the quantity. Pressing the button shows a
 * toast and appends a new VbrProm holding code, quantity and pon to the static Const.listaUvoz,
 * which is how a choice leaves this adapter. Rows reuse views through a ViewHolder kept in the
 * view tag.
 */
package com.torvator.matasoftpda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.entity.VbrProm;
import com.torvator.matasoftpda.utils.Const;
import com.torvator.matasoftpda.utils.Fn;

import java.text.SimpleDateFormat;
import java.util.List;

public class TerenskaProdajaUvozAdapter  extends ArrayAdapter<VbrProm>{
	
	private LayoutInflater inflater;
	private List<VbrProm> data;
	private Context ctx;
	private Fn fn;
	private SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat timeFormater = new SimpleDateFormat("HH:mm:ss");

	public TerenskaProdajaUvozAdapter(Context context, List<VbrProm> objects) {
		super(context, R.layout.activity_terenska_prodaja_uvoz, objects);
		this.ctx = context;
		this.inflater = LayoutInflater.from(context);
		this.data = objects;
		
		fn = new Fn(ctx);		
	}
	
	
	static class ViewHolder {
		TextView id;
		TextView barkod;
		TextView sifra; 
    	TextView naziv; 
    	TextView jm;
    	TextView cena;
    	TextView rabat;
    	TextView kol;
    	TextView valuta;
    	TextView zaliha;
    	TextView kp;
    	TextView tp;
    	ImageView imageArtikal;
    	Button uvezi;

	}
	

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {		

		ViewHolder holder = new ViewHolder();

		// reuse views
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_terenska_prodaja_uvoz_red, null);
			// configure view holder
			holder = new ViewHolder();
			
			holder.imageArtikal = (ImageView) convertView.findViewById(R.id.imageViewSlika);
			
			holder.id = (TextView) convertView.findViewById(R.id.textViewId);
			holder.sifra = (TextView) convertView.findViewById(R.id.textViewSifra);
			holder.barkod = (TextView) convertView.findViewById(R.id.textViewBarkod);
			holder.naziv = (TextView) convertView.findViewById(R.id.textViewNaziv);
			holder.jm = (TextView) convertView.findViewById(R.id.textViewJM);
			holder.cena = (TextView) convertView.findViewById(R.id.textViewCena);
			holder.rabat = (TextView) convertView.findViewById(R.id.textViewRabat);
			holder.kp = (TextView) convertView.findViewById(R.id.textViewKP);
			holder.tp = (TextView) convertView.findViewById(R.id.textViewTP);

			holder.uvezi = (Button) convertView.findViewById(R.id.buttonUvezi);
			
			holder.valuta = (TextView) convertView.findViewById(R.id.textViewVal);
			holder.zaliha = (TextView) convertView.findViewById(R.id.textViewZaliha);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
   
		holder.sifra.setText(data.get(position).getVp_sifra());
		// Cleared on every bind so a recycled row does not keep barcode text from an earlier item.
		holder.barkod.setText("");
         	
		// Same URL scheme as the entry list: the image prefix, then the article code, then ".png".
		String url = Fn.getDozvola("PDAUrlSlike") + holder.sifra.getText().toString() + ".png";
		
		Glide.with(ctx).load(url).placeholder(R.drawable.no_photo).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageArtikal);
		
		holder.naziv.setText(data.get(position).getVp_pomocno1());
		holder.jm.setText(data.get(position).getVp_pomocno2());
		holder.cena.setText(fn.df_decimal.format(data.get(position).getVp_magcena()));
		holder.rabat.setText("Rab:" + fn.df_ceo.format(data.get(position).getVp_rabat()));
		holder.valuta.setText(" Val:" + data.get(position).getVp_pon());

		// Stock arrives as text in pomocno4 and must parse as a number, or parseDouble throws.
		// "12.5" has a fraction of 0.5 and is shown with decimals. "12" is shown as a whole number
		// unless the unit is exactly "KG", with no trimming.
		if(Double.parseDouble(data.get(position).getVp_pomocno4()) % 1 > 0 || data.get(position).getVp_pomocno2().equals("KG")  )
			holder.zaliha.setText("Zaliha:"+ fn.df_decimal.format(Double.parseDouble(data.get(position).getVp_pomocno4())));
		else            
			holder.zaliha.setText("Zaliha:" + fn.df_ceo.format(Double.parseDouble(data.get(position).getVp_pomocno4())));
  
		// The quantity is formatted with df_ceo both here and in the toast, so a fractional
		// quantity shows as a whole number.
		holder.uvezi.setText("Uvezi " + fn.df_ceo.format(data.get(position).getVp_kol()));
		
		// A new listener replaces the old one on each bind, so a recycled button acts on the row
		// it now shows. data.get runs at click time, so it reads whatever item sits at that
		// position then.
		holder.uvezi.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				Toast.makeText(ctx, "Uve\u017eeno "+ fn.df_ceo.format(data.get(position).getVp_kol()), Toast.LENGTH_SHORT).show();
				// The copy carries only code, quantity and pon; other fields are left unset here.
				// Each press appends another entry, so pressing twice queues the item twice.
				VbrProm vp = new VbrProm();
				vp.setVp_sifra(data.get(position).getVp_sifra());
				vp.setVp_kol(data.get(position).getVp_kol());
				vp.setVp_pon(data.get(position).getVp_pon());

				
				// Const.listaUvoz is static, so entries added here outlive this adapter and its
				// activity.
				Const.listaUvoz.add(vp);
			}
		});
  
	
		return convertView;
    }

}
