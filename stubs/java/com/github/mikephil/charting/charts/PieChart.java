/*
 * Plain stand-in for the MPAndroidChart library (a renderer no registry serves): only the members
 * IzvestajiChartActivity calls, drawing the data as simple bars and slices.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends Chart<PieData> {
    private CharSequence centerText = "";
    private float centerTextSize = 12f;
    private boolean drawEntryLabels = true, usePercentValues;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterText(CharSequence text) { centerText = text; }

    public void setCenterTextSize(float size) { centerTextSize = size; }

    public void setDrawEntryLabels(boolean b) { drawEntryLabels = b; }

    public void setUsePercentValues(boolean b) { usePercentValues = b; }

    /** One slice per entry, its angle in proportion to the entry's share of the total. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSets().get(0);
        float total = 0;
        for (PieEntry e : set.getValues()) {
            total += e.getY();
        }
        float size = Math.min(getWidth(), getHeight() - extraBottomOffset) * 0.9f;
        RectF oval = new RectF((getWidth() - size) / 2, (getHeight() - extraBottomOffset - size) / 2,
                (getWidth() + size) / 2, (getHeight() - extraBottomOffset + size) / 2);
        float angle = -90;
        float density = getResources().getDisplayMetrics().scaledDensity;
        for (int i = 0; i < set.getValues().size(); i++) {
            PieEntry e = set.getValues().get(i);
            float sweep = total == 0 ? 0 : 360 * e.getY() / total;
            paint.setColor(set.getColor(i));
            paint.setStyle(Paint.Style.FILL);
            // Draws full wedges with no hole in the middle, unlike MPAndroidChart's pie, which
            // leaves a hole by default.
            canvas.drawArc(oval, angle, sweep, true, paint);
            if (drawEntryLabels) {
                double mid = Math.toRadians(angle + sweep / 2);
                String text = (e.getLabel() == null ? "" : e.getLabel() + " ")
                        + (usePercentValues ? Math.round(100 * e.getY() / total) + "%" : String.valueOf(e.getY()));
                // Labels use the legend's text colour at a fixed 12 sp, so the data set's value
                // text colour and size are ignored here, unlike MPAndroidChart.
                paint.setColor(legend.textColor);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(12 * density);
                canvas.drawText(text, oval.centerX() + (float) Math.cos(mid) * size / 3, oval.centerY() + (float) Math.sin(mid) * size / 3, paint);
            }
            angle += sweep;
        }
        paint.setColor(legend.textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(centerTextSize * density);
        canvas.drawText(centerText.toString(), oval.centerX(), oval.centerY(), paint);
    }
}
