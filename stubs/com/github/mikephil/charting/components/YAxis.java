// Stand-in for the chart library (not served here): a y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
