// Stand-in for Play in-app review's task (not served here): a task that has already completed.
package v5;

public class e_2 {
    private final boolean successful;
    private final Object result;

    public e_2(boolean successful, Object result) {
        this.successful = successful;
        this.result = result;
    }

    /** Adds a listener; the task is complete, so it is called at once. */
    public void a(a_2 listener) {
        listener.a(this);
    }

    /** Whether the task succeeded. */
    public boolean g() {
        return successful;
    }

    /** The result. */
    public Object e() {
        return result;
    }
}
