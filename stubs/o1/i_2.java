// Stand-in for the chart library (not served here): a y axis, whose minimum is the bars' base.
package o1;

public class i_2 extends a_2 {
    private float minimum;

    /** Sets the axis minimum. */
    public void D(float minimum) {
        this.minimum = minimum;
    }

    public float getMinimum() {
        return minimum;
    }
}
