// Stand-in for the chart library (not served here): a chart part. BarChart draws only bars, so
// switching a part off changes nothing.
package com.github.mikephil.charting.components;

public class ComponentBase {

    public void setEnabled(boolean enabled) {
    }
}
