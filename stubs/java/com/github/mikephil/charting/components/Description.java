/*
 * Plain stand-in for the MPAndroidChart library (a renderer no registry serves): only the members
 * IzvestajiChartActivity calls, drawing the data as simple bars and slices.
 */
package com.github.mikephil.charting.components;

public class Description {
    String text = "";
    float textSize = 12f;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
