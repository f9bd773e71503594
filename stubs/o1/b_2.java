// Stand-in for the chart library (not served here): a chart part. BarChart draws only bars, so
// switching a part off changes nothing.
package o1;

public class b_2 {

    /** Enables or disables the part. */
    public void g(boolean enabled) {
    }
}
