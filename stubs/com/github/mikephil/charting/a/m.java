// Stand-in for the chart library (not served here): the older chart's x labels.
package com.github.mikephil.charting.a;

public class m {
    public m(String[] xValues) {
    }
}
