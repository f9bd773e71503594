// Stand-in for the chart library (not served here): the bar data sets a chart shows.
package p1;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final List<t1.a_2> dataSets;

    public a_2(List<t1.a_2> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public List<t1.a_2> getDataSets() {
        return dataSets;
    }
}
