// Stand-in for the analytics tracker (not served here): the app holds its trackers and calls
// nothing on them.
package h3;

public class i_2 {
}
