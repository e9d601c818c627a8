/*
 * Plain stand-in for the MPAndroidChart library (a renderer no registry serves): only the members
 * IzvestajiChartActivity calls, drawing the data as simple bars and slices.
 */
package com.github.mikephil.charting.data;

public class Entry {
    final float x;
    final float[] values;
    final String label;

    Entry(float x, float[] values, String label) {
        this.x = x;
        this.values = values;
        this.label = label;
    }

    /** The entry's value: the sum of a stacked entry's parts. */
    public float getY() {
        float s = 0;
        for (float v : values) {
            s += v;
        }
        return s;
    }

    public float getX() {
        return x;
    }

    public float[] getYVals() {
        return values;
    }

    public String getLabel() {
        return label;
    }
}
