/*
 * Binds a list of Dostava records to ListView rows, one row per record, showing a code and a name
 * split from do_sifdo, a count, an amount and a time field. The constructor builds the number
 * formats once. getView fills either a newly inflated row or a recycled one through a ViewHolder
 * cached in the row's tag.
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

public class DostavaAdapterDostavljacStavke extends ArrayAdapter<Dostava> {

    /**
     * This is the same list object handed to super, so ArrayAdapter's count and the positions
     * passed to getView index this list directly.
     */
    private List<Dostava> data;
    /**
     * A separate copy taken in the constructor, so later edits to data do not reach it.
     */
    private List<Dostava> allData = null;
    private LayoutInflater inflater;
    private Context ctx;
    static class ViewHolder {
        LinearLayout llStavka;
        TextView sifdo;
        TextView dostavljac;
        TextView dostava;
        TextView vrednost;
        TextView vreme;
    }

    private DecimalFormat df;
    private DecimalFormat df2;
    private DateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy");

    public DostavaAdapterDostavljacStavke(Context context, List<Dostava> strings) {
        super(context, R.layout.activity_dostava, strings);
        ctx = context;
        inflater = LayoutInflater.from(context);
        this.data = strings;

        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        // A dot groups thousands and a comma marks decimals, with at most two fraction digits:
        // 1234.5 prints as 1.234,5 and 7 prints as 7.
        df = new DecimalFormat("###,##0.##", symbols);
        df2 = new DecimalFormat("0", symbols);
        df.setGroupingSize(3);
        df2.setGroupingSize(3);

        allData = new ArrayList<>();
        allData.addAll(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // A row is inflated and its views are looked up only once; a recycled row takes back the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_dostava_dostavljaci_red, null);
            holder = new ViewHolder();
            holder.llStavka = (LinearLayout) convertView.findViewById(R.id.llStavka);
            holder.sifdo = (TextView) convertView.findViewById(R.id.textViewSifdo);
            holder.dostavljac = (TextView) convertView.findViewById(R.id.textViewDostavljac);
            holder.dostava = (TextView) convertView.findViewById(R.id.textViewBrojDostava);
            holder.vrednost = (TextView) convertView.findViewById(R.id.textViewVrednost);
            holder.vreme = (TextView) convertView.findViewById(R.id.textViewVreme);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.llStavka.setBackgroundResource(android.R.color.holo_orange_dark);
        // do_sifdo holds a code and a name separated by a space. For "007 Abc" the code is "007"
        // and substring(4) gives "Abc", which assumes a three-character code. A value shorter than
        // four characters throws StringIndexOutOfBoundsException.
        holder.sifdo.setText(data.get(position).getDo_sifdo().split(" ")[0]);
        holder.dostavljac.setText((data.get(position).getDo_sifdo()+"").substring(4));
        holder.dostava.setText((data.get(position).getUkupno_dostavljeno() + ""));
        holder.vrednost.setText(df.format(data.get(position).getUkupno_iznos()));
        holder.vreme.setText(data.get(position).getDost_minuta() + "");

        return convertView;
    }
}
