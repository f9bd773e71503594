// Stand-in for the chart library (not served here): a bar entry.
package p1;

public class c_2 extends j_2 {
    public c_2(float x, float y) {
        super(x, y);
    }
}
