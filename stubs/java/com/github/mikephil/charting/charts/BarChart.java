/*
 * Plain stand-in for the MPAndroidChart library (a renderer no registry serves): only the members
 * IzvestajiChartActivity calls, drawing the data as simple bars and slices.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends Chart<BarData> {
    private boolean fitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFitBars(boolean fit) { fitBars = fit; }

    /** One bar per entry, its parts stacked in the set's colours, heights in proportion to the largest total. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float max = 0;
        int count = 0;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getValues()) {
                max = Math.max(max, e.getY());
                count++;
            }
        }
        if (count == 0 || max == 0) {
            return;
        }
        float bottom = getHeight() - extraBottomOffset - 40, slot = (float) getWidth() / count, x = 0;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getValues()) {
                float top = bottom;
                float[] parts = e.getYVals();
                for (int p = 0; p < parts.length; p++) {
                    float h = parts[p] / max * (bottom - 20);
                    paint.setColor(set.getColor(parts.length > 1 ? p : (int) e.getX()));
                    canvas.drawRect(x + slot * 0.15f, top - h, x + slot * (fitBars ? 1f : 0.85f), top, paint);
                    top -= h;
                }
                x += slot;
            }
        }
    }
}
