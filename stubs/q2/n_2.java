// Stand-in for the AdMob SDK entry point (ads are not rebuilt): initialising completes at once.
package q2;

import android.content.Context;

import v2.b_2;
import v2.c_2;

public class n_2 {
    /** Initialises the ads SDK. */
    public static void a(Context context, c_2 listener) {
        listener.a(new b_2());
    }

    /** Sets the volume of ads: no ad plays here. */
    public static void b(float volume) {
    }
}
