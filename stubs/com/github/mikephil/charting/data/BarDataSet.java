// Stand-in for the chart library (not served here): a list of bar entries with their colours;
// BarChart draws no label.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> entries;
    private int[] colors = {Color.GRAY};

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = new ArrayList<>(entries);
    }

    /** Sets the bar colours, used in turn. */
    public void setColors(int... colors) {
        this.colors = colors;
    }

    /** Sets the colour of the value texts: BarChart draws no texts. */
    public void setValueTextColor(int color) {
    }

    @Override
    public List<BarEntry> getEntries() {
        return entries;
    }

    @Override
    public int getColor(int index) {
        return colors[index % colors.length];
    }
}
