// Stand-in for the Firebase task listener (not served here).
package t4;

public interface d_2<T> {
    void a(i_2<T> task);
}
