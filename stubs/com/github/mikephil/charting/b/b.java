// Stand-in for the chart library (not served here): the older chart-selection listener that the measure screen implements.
package com.github.mikephil.charting.b;

import com.github.mikephil.charting.a.l;

public interface b {
    void a(l entry, int dataSetIndex);

    void a();
}
