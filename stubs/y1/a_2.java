// Stand-in for the chart library (not served here): a palette of chart colours.
package y1;

import android.graphics.Color;

public class a_2 {
    public static final int[] e = {
            Color.rgb(244, 67, 54), Color.rgb(33, 150, 243), Color.rgb(76, 175, 80), Color.rgb(255, 152, 0)
    };
}
