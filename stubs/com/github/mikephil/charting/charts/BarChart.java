// Stand-in for the chart library (not served here). It draws one bar per entry of its
// data, side by side in entry order, from the left axis minimum up to the highest value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends View {
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint();
    private BarData data;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public BarData getData() {
        return data;
    }

    /** Animates the bars up over the given time: here they are drawn at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        int count = 0;
        // Bars rise from the left axis minimum as set, which is 0 if never set; the library
        // instead works out the minimum from the data unless one is set.
        float max = axisLeft.getAxisMinimum();
        for (IBarDataSet set : data.getDataSets()) {
            count += set.getEntries().size();
            for (BarEntry entry : set.getEntries()) {
                max = Math.max(max, entry.getY());
            }
        }
        if (count == 0 || max <= axisLeft.getAxisMinimum()) {
            return;
        }
        float barWidth = (float) getWidth() / count;
        float scale = getHeight() / (max - axisLeft.getAxisMinimum());
        int bar = 0;
        for (IBarDataSet set : data.getDataSets()) {
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++, bar++) {
                float height = Math.max(0, entries.get(i).getY() - axisLeft.getAxisMinimum()) * scale;
                paint.setColor(set.getColor(i));
                canvas.drawRect(bar * barWidth + barWidth * 0.1f, getHeight() - height,
                        (bar + 1) * barWidth - barWidth * 0.1f, getHeight(), paint);
            }
        }
    }
}
