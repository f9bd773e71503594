// Stand-in for the chart library (not served here): a highlighted value.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
