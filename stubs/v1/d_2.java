// Stand-in for the chart library (not served here): the listener for selected chart values.
package v1;

public interface d_2 {
    void e(p1.j_2 entry, r1.c_2 highlight);

    void f();
}
