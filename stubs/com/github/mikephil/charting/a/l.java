// Stand-in for the chart library (not served here): the older chart entry.
package com.github.mikephil.charting.a;

public class l {
}
