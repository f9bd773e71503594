// Stand-in for the chart library (not served here): the x axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
