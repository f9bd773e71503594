// Stand-in for the chart library (not served here): an axis. BarChart draws neither axes, grid nor
// labels, so these choices change nothing.
package o1;

public class a_2 extends b_2 {

    /** Draws grid lines or not. */
    public void E(boolean enabled) {
    }

    /** Draws the axis line or not. */
    public void F(boolean enabled) {
    }

    /** Draws labels or not. */
    public void G(boolean enabled) {
    }
}
