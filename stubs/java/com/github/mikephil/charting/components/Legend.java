/*
 * Plain stand-in for the MPAndroidChart library (a renderer no registry serves): only the members
 * IzvestajiChartActivity calls, drawing the data as simple bars and slices.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Only holds settings: no chart here draws a legend, and only textColor is read, for chart text,
 * while MPAndroidChart draws the legend from these values.
 */
public class Legend {
    public enum LegendForm { SQUARE, CIRCLE, LINE }

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    public float textSize = 10f, formSize = 8f, xEntrySpace = 6f, yEntrySpace = 0f, yOffset = 0f;
    public int textColor = Color.BLACK;
    public LegendForm form = LegendForm.SQUARE;
    public LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    public LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    public LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    public boolean wordWrap, drawInside;

    public void setTextSize(float v) { textSize = v; }

    public void setTextColor(int c) { textColor = c; }

    public void setForm(LegendForm f) { form = f; }

    public void setFormSize(float v) { formSize = v; }

    public void setXEntrySpace(float v) { xEntrySpace = v; }

    public void setYEntrySpace(float v) { yEntrySpace = v; }

    public void setWordWrapEnabled(boolean b) { wordWrap = b; }

    public void setVerticalAlignment(LegendVerticalAlignment a) { verticalAlignment = a; }

    public void setHorizontalAlignment(LegendHorizontalAlignment a) { horizontalAlignment = a; }

    public void setOrientation(LegendOrientation o) { orientation = o; }

    public void setDrawInside(boolean b) { drawInside = b; }

    public void setYOffset(float v) { yOffset = v; }
}
