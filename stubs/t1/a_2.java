// Stand-in for the chart library (not served here): a bar data set as the chart reads it.
package t1;

import java.util.List;

import p1.c_2;

public interface a_2 {
    List<c_2> getEntries();

    int getColor(int index);
}
