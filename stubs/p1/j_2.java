// Stand-in for the chart library (not served here): a chart entry.
package p1;

public class j_2 {
    private final float x;
    private final float y;

    public j_2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
