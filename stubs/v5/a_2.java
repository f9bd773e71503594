// Stand-in for Play in-app review's task listener (not served here).
package v5;

public interface a_2 {
    void a(e_2 task);
}
