// Stand-in for the chart library (not served here): a highlighted value.
package r1;

public class c_2 {
}
