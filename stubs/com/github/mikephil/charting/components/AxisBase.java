// Stand-in for the chart library (not served here): an axis. BarChart draws neither axes, grid nor
// labels, so these choices change nothing; the minimum is the bars' base.
package com.github.mikephil.charting.components;

public class AxisBase extends ComponentBase {
    private float axisMinimum;

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setDrawLabels(boolean enabled) {
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }
}
