// Stand-in for the chart library (not served here): the chart's description text.
package o1;

public class c_2 extends b_2 {
}
