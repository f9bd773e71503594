// Stand-in for the Firebase task (not served here): a task that has already completed.
package t4;

import android.app.Activity;

public class i_2<T> {
    private final boolean successful;
    private final T result;

    public i_2(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    /** Adds a listener; the task is complete, so it is called at once. */
    public i_2<T> b(Activity activity, d_2<T> listener) {
        listener.a(this);
        return this;
    }

    /** Whether the task succeeded. */
    public boolean q() {
        return successful;
    }

    /** The result. */
    public T n() {
        return result;
    }
}
