// Stand-in for the chart library (not served here): a list of bar entries with their colours;
// BarChart draws no label.
package p1;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class b_2 implements t1.a_2 {
    private final List<c_2> entries;
    private int[] colors = {Color.GRAY};

    public b_2(List<c_2> entries, String label) {
        this.entries = new ArrayList<>(entries);
    }

    /** Sets the bar colours, used in turn. */
    public void r0(int... colors) {
        this.colors = colors;
    }

    /** Sets the colour of the value texts: BarChart draws no texts. */
    public void G0(int color) {
    }

    @Override
    public List<c_2> getEntries() {
        return entries;
    }

    @Override
    public int getColor(int index) {
        return colors[index % colors.length];
    }
}
