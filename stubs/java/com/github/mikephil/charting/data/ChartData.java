/*
 * Plain stand-in for the MPAndroidChart library (a renderer no registry serves): only the members
 * IzvestajiChartActivity calls, drawing the data as simple bars and slices.
 */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class ChartData<T extends DataSet<? extends Entry>> {
    final List<T> sets;

    @SafeVarargs
    public ChartData(T... sets) {
        this.sets = Arrays.asList(sets);
    }

    public List<T> getDataSets() {
        return sets;
    }
}
