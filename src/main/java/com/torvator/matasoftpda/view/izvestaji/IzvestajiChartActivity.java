/*
 * Builds a full-screen report screen with two MPAndroidChart views, both filled from fixed values
 * in code: a pie chart with four slices and a bar chart with seven bars, one of them stacked. All
 * of the work happens once in onCreate. For each chart the entries go into a data set, the data
 * set goes into a data object, and that object goes into the chart. Styling and legend settings
 * are applied after that.
 */
package com.torvator.matasoftpda.view.izvestaji;

import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.torvator.matasoftpda.R;

import java.util.ArrayList;
import java.util.List;

public class IzvestajiChartActivity extends AppCompatActivity {

    /**
     * Pie chart view and the entries that feed it. Entry labels are enabled, so the text given to
     * each entry is drawn on its slice.
     */
    PieChart pieChart;
    PieData pieData;
    List<PieEntry> entryList = new ArrayList<>();

    BarChart barchart;
    LineChart lineChart;
    LineData lineData;
    List<BarEntry> entryListBar = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_izvestaji_chart);


        pieChart = findViewById(R.id.piechart);

        // Slice size follows the first argument. The four values total 25, so with percent values
        // on, 10 is drawn as 40% and 3 as 12%.
        entryList.add(new PieEntry(10, "200$"));
        entryList.add(new PieEntry(5, "100%"));
        entryList.add(new PieEntry(7, "310%"));
        entryList.add(new PieEntry(3, "140%"));

        // One data set sets the value text size, colors and value color for all four slices.
        // Colors are taken from the template in order.
        PieDataSet pieDataSet = new PieDataSet(entryList, "");
        pieDataSet.setValueTextSize(24f);
        pieDataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        pieDataSet.setValueTextColor(Color.BLACK);

        pieData = new PieData(pieDataSet);
        pieChart.setData(pieData);
        pieChart.setCenterTextSize(26f);
        pieChart.setDrawEntryLabels(true);
        // Percent mode draws each value as its share of the total instead of the raw number.
        pieChart.setUsePercentValues(true);

        pieChart.setCenterText(new StringBuffer("CHAAAART"));

        pieChart.invalidate();



        //DODAD offsete za legendu na dole


        pieChart.setExtraBottomOffset(12);


        //BARCHART

        barchart = findViewById(R.id.barchart);

        // X values 1 to 7 place one bar at each index. Each float is that bar's single height.
        entryListBar.add(new BarEntry(1, 12250326f));
        entryListBar.add(new BarEntry(2, 15250326f));
        entryListBar.add(new BarEntry(3, 16250326f));
        entryListBar.add(new BarEntry(4, 12950326f));
        // Passing an array of y values makes a stacked bar. Its total height is 6125000 + 7023545
        // = 13148545, and the two segments take consecutive colors from the template.
        entryListBar.add(new BarEntry(5, new float[]{6125000f,7023545f}));
        entryListBar.add(new BarEntry(6, 22250326f));
        entryListBar.add(new BarEntry(7, 20550326f));

        BarDataSet barDataSet = new BarDataSet(entryListBar, "MESECI");
        barDataSet.setValueTextSize(16f);
        barDataSet.setColors(ColorTemplate.MATERIAL_COLORS);
        barDataSet.setValueTextColor(Color.BLACK);

        BarData barData = new BarData(barDataSet);

        // With fit bars off, the x axis is not padded to show the full width of the end bars.
        barchart.setFitBars(false);
        barchart.setData(barData);
        barchart.getDescription().setText("Petar Jovanovi\u0107, prodaja po mesecima");
        barchart.getDescription().setTextSize(18f);
        // Bars grow upward from zero over 2000 ms.
        barchart.animateY(2000);


        // The legend sits outside the plot area, stacked vertically and centred on the right edge.
        // Long labels wrap.
        Legend legend1 = barchart.getLegend();
        legend1.setTextSize(10f);
        legend1.setTextColor(Color.BLACK);
        legend1.setForm(Legend.LegendForm.SQUARE);
        legend1.setFormSize(10f);
        legend1.setXEntrySpace(5f);
        legend1.setYEntrySpace(5f);
        legend1.setWordWrapEnabled(true);
        legend1.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        legend1.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend1.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend1.setDrawInside(false);
        legend1.setYOffset(5f);
    }
}
