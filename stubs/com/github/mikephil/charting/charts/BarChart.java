// Stand-in for the chart library (not served here). It draws one bar per entry of its
// data, side by side in entry order, from the left axis minimum up to the highest value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import o1.c_2;
import o1.i_2;
import p1.a_2;

public class BarChart extends View {
    private final c_2 description = new c_2();
    private final o1.a_2 xAxis = new o1.a_2();
    private final i_2 axisLeft = new i_2();
    private final i_2 axisRight = new i_2();
    private final Paint paint = new Paint();
    private a_2 data;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public c_2 getDescription() {
        return description;
    }

    public o1.a_2 getXAxis() {
        return xAxis;
    }

    public i_2 getAxisLeft() {
        return axisLeft;
    }

    public i_2 getAxisRight() {
        return axisRight;
    }

    public void setData(a_2 data) {
        this.data = data;
    }

    public a_2 getData() {
        return data;
    }

    /** Animates the bars up over the given time: here they are drawn at once. */
    public void g(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        int count = 0;
        float max = axisLeft.getMinimum();
        for (t1.a_2 set : data.getDataSets()) {
            count += set.getEntries().size();
            for (p1.c_2 entry : set.getEntries()) {
                max = Math.max(max, entry.getY());
            }
        }
        if (count == 0 || max <= axisLeft.getMinimum()) {
            return;
        }
        float barWidth = (float) getWidth() / count;
        float scale = getHeight() / (max - axisLeft.getMinimum());
        int bar = 0;
        for (t1.a_2 set : data.getDataSets()) {
            List<p1.c_2> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++, bar++) {
                float height = Math.max(0, entries.get(i).getY() - axisLeft.getMinimum()) * scale;
                paint.setColor(set.getColor(i));
                canvas.drawRect(bar * barWidth + barWidth * 0.1f, getHeight() - height,
                        (bar + 1) * barWidth - barWidth * 0.1f, getHeight(), paint);
            }
        }
    }
}
