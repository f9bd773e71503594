/*
 * Draws line data sets through hook methods that override the superclass. a() sets up the paints
 * and the default fill formatter au, and a(boolean) keeps aa from staying at 0. b() draws
 * highlight lines, c() draws each data set as cubic or straight lines with an optional fill, e()
 * draws value labels, and f() draws the circles. Drawing uses the inherited fields F, G, H, Q and
 * M, and the counts of drawn entries and segments are scaled by ar.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.a.l;
import com.github.mikephil.charting.a.m;
import com.github.mikephil.charting.a.n;

import java.util.ArrayList;

/**
 * Chart that draws lines, surfaces, circles, ...
 */
public class LineChart extends a_2 {

    /** paint for the inner part of the circles */
    protected Paint   at;

    /** width of the highlight line */
    protected float   as = 3f;

    /**
     * Supplies the fill baseline returned by au.a(dataSet, G, J, I) in c(). It starts as a new
     * g(this), and setFillFormatter replaces it.
     */
    private com.github.mikephil.charting.d.b au;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void a() {

        // The superclass setup runs first, so the M paint created here replaces any M it set.
        super.a();

        au = new g(this);

        at = new Paint(Paint.ANTI_ALIAS_FLAG);
        at.setStyle(Paint.Style.FILL);
        at.setColor(Color.WHITE);

        M = new Paint(Paint.ANTI_ALIAS_FLAG);
        M.setStyle(Paint.Style.STROKE);
        M.setStrokeWidth(2f);
        M.setColor(Color.rgb(255, 187, 115));
    }

    @Override
    protected void a(boolean calcYValueSum) {

        super.a(calcYValueSum);

        // When aa is 0 but G's h() is positive, aa becomes 1, so the products aa * ar in b() and
        // the horizontal line end at aa are not zero.
        if (aa == 0f && ((m) G).h() > 0) {
            aa = 1f;
        }
    }

    /**
     * draws the highlight-lines
     */
    @Override
    protected void b() {

        for (int i = 0; i < an.length; i++) {

            n set = (n) ((m) G).a(an[i]
                    .a());

            if (set == null)
                continue;

            M.setColor(set.f());
            M.setStrokeWidth(as);

            int position = an[i]
                    .b();

            // A highlight beyond aa * ar is skipped: with aa 10 and ar 0.5, positions above 5 are
            // not drawn.
            if (position > aa
                    * ar)
                continue;

            // drawLines reads four floats per segment, so the 8 values form two segments: a
            // vertical one at x = position from J to I, and a horizontal one from 0 to aa at the
            // entry value times aq. The array goes through a(pts) before it is drawn.
            float[] pts = new float[8];

            // vertical line at the highlighted x-index
            pts[0] = position;
            pts[2] = position;

            pts[1] = J;
            pts[3] = I;

            // horizontal line at the highlighted value
            float level = set.b(position)
                    * aq;

            pts[4] = 0;
            pts[5] = level;
            pts[6] = aa;
            pts[7] = level;

            a(pts);

            H.drawLines(pts, M);
        }
    }

    /**
     * draws the actual linedata
     */
    @Override
    protected void c() {

        ArrayList<n> dataSets = ((m) F).j();

        for (int i = 0; i < ((m) F).c(); i++) {

            n dataSet = dataSets.get(i);

            ArrayList<l> vals = dataSet.h();

            // nothing to draw for an empty data set
            if (vals.size() < 1)
                continue;

            Q.setStrokeWidth(dataSet.s());
            Q.setPathEffect(dataSet.d());

            if (dataSet.p()) { // cubic lines

                Q.setColor(dataSet.o());

                final float phaseX = dataSet.b();

                ArrayList<f> points = new ArrayList<f>();

                Path cubicPath = new Path();

                for (l e : vals) {
                    f cur = new f(this, e.f(), e.a());

                    points.add(cur);
                }

                if(points.size() > 1) {
                    // Only the first points.size() * ar points are visited, so 10 points with ar
                    // 0.5 give j from 0 to 4.
                    for(int j = 0; j < points.size() * ar; j++) {

                        f point = points.get(j);

                        // control offsets taken from the neighbouring points
                        if(j == 0) {

                            f next = points.get(j + 1);

                            // Control offsets use a one-sided difference at the two ends and a
                            // central difference (next minus prev) inside, each multiplied by
                            // phaseX. For example, prev.a 0, next.a 2 and phaseX 0.2 give c = 0.4.
                            point.c = ((next.a - point.a) * phaseX);
                            point.d =(next.b - point.b) * phaseX;

                        } else if(j == points.size() - 1) {

                            f prev = points.get(j - 1);

                            point.c = ((point.a - prev.a) * phaseX);
                            point.d = ((point.b - prev.b) * phaseX);

                        } else {

                            f next = points.get(j + 1);
                            f prev = points.get(j - 1);

                            point.c = ((next.a - prev.a) * phaseX);
                            point.d =(next.b - prev.b) * phaseX;

                        }

                        if(j == 0) {
                            cubicPath.moveTo(point.a, point.b * aq);
                        } else {

                            f prev = points.get(j-1);

                            float prev_x = prev.a + prev.c;
                            float prev_y = prev.b + prev.d;

                            // Each curve leaves the previous point plus its offset and enters the
                            // current point minus its offset. Every y value is multiplied by aq,
                            // and x values are used as they are.
                            cubicPath.cubicTo(prev_x, prev_y * aq, point.a - point.c, (point.b - point.d) * aq, point.a, point.b * aq);

                        }

                    }
                }

                if (dataSet.t()) {

                    // get the filled path
                    float fillMin = au.a(
                            dataSet, (m) G, J, I);

                    // The fill is closed by dropping to fillMin at x (size - 1) * ar, then running
                    // back to x 0.
                    cubicPath.lineTo(
                            (vals.size() - 1) * ar,
                            fillMin);
                    cubicPath.lineTo(0, fillMin);
                    cubicPath.close();

                    Q.setStyle(Paint.Style.FILL);

                } else {
                    Q.setStyle(Paint.Style.STROKE);
                }

                a(cubicPath);
                H.drawPath(cubicPath, Q);
            }

            else { // draw normal (straight) lines

                Q.setStyle(Paint.Style.STROKE);

                // Segments are drawn one by one, with a colour per entry, when n() is null or
                // holds more than one value. Otherwise the whole set becomes one path in the
                // colour o().
                if(dataSet.n() == null || dataSet.n().size() > 1) {

                    float[] lines = a(vals);

                    // lines holds x,y pairs, so segment j/2 runs from lines[j], lines[j+1] to
                    // lines[j+2], lines[j+3]. The bound (length - 2) * ar keeps j + 3 inside the
                    // array for any ar of at most 1.
                    for (int j = 0; j < (lines.length - 2) * ar; j += 2) {

                        if (b(lines[j]))
                            break;

                        // A segment is drawn when it is the first one, or when any of c on the
                        // previous value, d on the next value, or e on the next value returns
                        // false.
                        if (j == 0 || !c(lines[j - 1]) || !d(lines[j + 1]) || !e(lines[j + 1])) {

                            // Set the color to the value of the
                            // dataset at j
                            Q.setColor(dataSet.d(j / 2));

                            // Draw a line from the current position to
                            // the next position.
                            H.drawLine(lines[j],
                                       lines[j + 1], lines[j + 2], lines[j + 3],
                                       Q);
                        }
                    }

                } else {

                    Q.setColor(dataSet.o());

                    Path filledPath = b(vals);
                    a(filledPath);
                    H.drawPath(filledPath, Q);
                }

                // The path effect is cleared so the fill below is drawn without the stroke's
                // effect.
                Q.setPathEffect(null);

                // if filled is enabled, draw filled line
                if (dataSet.t()
                        && vals.size() > 0) {

                    Q.setStyle(Paint.Style.FILL);
                    Q.setColor(dataSet.q());
                    Q.setAlpha(dataSet.r());

                    // get the filled path
                    float fillMin = au.a(
                            dataSet, (m) G, J, I);
                    Path filledPath = a(vals, fillMin);
                    a(filledPath);
                    H.drawPath(filledPath, Q);
                    // Alpha is restored so the next data set's strokes do not inherit the fill
                    // alpha r().
                    Q.setAlpha(255);
                }
            }

            Q.setPathEffect(null);
        }
    }

    /**
     * creates the filled path
     */
    private Path a(ArrayList<l> vals, float fillMin) {

        // Needs at least one entry because of get(0). The line follows the first size * ar
        // entries, drops to fillMin under the last drawn entry, runs back under the first and
        // closes. With 5 entries and ar 0.5, the closing index is (int) 2.0 = 2.
        Path filled = new Path();
        filled.moveTo(vals.get(0).f(), vals.get(0).a()
                * aq);

        for (int x = 1; x < vals.size() * ar; x++) {

            l e = vals.get(x);
            filled.lineTo(e.f(), e.a()
                    * aq);
        }

        // close up
        filled.lineTo(vals.get((int) ((vals.size() - 1) * ar)).f(), fillMin);
        filled.lineTo(vals.get(0).f(), fillMin);
        filled.close();

        return filled;
    }

    /**
     * creates a line path
     */
    private Path b(ArrayList<l> vals) {

        // Builds the same outline as the fill path, but stops at the last drawn entry without
        // closing, so it can be stroked.
        Path line = new Path();
        line.moveTo(vals.get(0).f(), vals.get(0).a()
                * aq);

        for (int x = 1; x < vals.size() * ar; x++) {

            l e = vals.get(x);
            line.lineTo(e.f(),
                    e.a() * aq);
        }
        return line;
    }

    /**
     * draws the value of each visible point above it
     */
    @Override
    protected void e() {

        // Labels are drawn only when af is set and F's h() is below a * b_4.
        if (af && ((m) F)
                .h() < this.a
                * b_4) {

            ArrayList<n> dataSets = ((m) F)
                    .j();

            for (int t = 0; t < ((m) F)
                    .c(); t++) {

                n dataSet = dataSets.get(t);

                // The label lift is c() times 1.75, halved when e() is false. With c() 4 this
                // gives 7, and the integer halving gives 3.
                int size = (int) (dataSet.c() * 1.75f);

                if (!dataSet.e())
                    size /= 2;

                ArrayList<l> entries = dataSet.h();

                float[] pts = a(entries);

                for (int j = 0; j < pts.length * ar; j += 2) {

                    if (b(
                            pts[j]))
                        break;

                    if (c(
                            pts[j])
                            || d(
                                    pts[j + 1])
                            || e(
                                    pts[j + 1]))
                        continue;

                    // pts holds x,y pairs, so the entry for coordinate index j is j / 2.
                    l e = entries.get(j / 2);

                    float val = e.a();

                    // When W is set, the formatted value is followed by z.
                    if (W) {

                        H.drawText(
                                A.a(val) + z, pts[j],
                                pts[j + 1] - size,
                                P);
                    } else {
                        H.drawText(
                                A.a(val), pts[j],
                                pts[j + 1] - size,
                                P);

                    }
                }
            }
        }
    }

    /**
     * draws all circles
     */
    @Override
    protected void f() {

        Q.setStyle(Paint.Style.FILL);

        ArrayList<n> dataSets = ((m) F)
                .j();

        for (int i = 0; i < ((m) F).c(); i++) {

            n dataSet = dataSets.get(i);

            if (!dataSet.e())
                continue;

            ArrayList<l> entries = dataSet.h();

            float[] pts = a(entries);

            for (int j = 0; j < pts.length * ar; j += 2) {

                Q.setColor(dataSet
                        .a(j / 2));

                if (b(
                        pts[j]))
                    break;

                // skip circles outside the bounds
                if (c(
                        pts[j])
                        || d(
                                pts[j + 1])
                        || e(
                                pts[j + 1]))
                    continue;

                // Each circle is two fills at the same centre: radius c() in the per-entry colour
                // a(j / 2), then half that radius in the at paint.
                H.drawCircle(pts[j], pts[j + 1],
                        dataSet.c(), Q);
                H.drawCircle(pts[j], pts[j + 1],
                        dataSet.c() / 2f, at);
            }
        }
    }

    /**
     * returns the width of the highlight line
     */
    public float getHighlightLineWidth() {
        return as;
    }
    
    /**
     * sets the formatter that determines where the fill ends; null restores
     * the default one
     */
    public void setFillFormatter(com.github.mikephil.charting.d.b formatter) {

        // Passing null restores a fresh default g(this) instead of leaving au null, since c()
        // calls au.a on any filled data set.
        if (formatter == null)
            au = new g(this);
        else
            au = formatter;
    }

    /**
     * sets the line width of the highlight line
     */
    public void setHighlightLineWidth(float width) {
        this.as = width;
    }
}
