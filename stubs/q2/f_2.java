// Stand-in for the AdMob ad request (ads are not rebuilt): the extras each network is given.
package q2;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class f_2 {
    private final Map<Class<?>, Bundle> networkExtras;

    private f_2(a_2 builder) {
        networkExtras = new HashMap<>(builder.networkExtras);
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapter) {
        return networkExtras.get(adapter);
    }

    /** The request builder. */
    public static class a_2 {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        /** Adds a network's extras. */
        public a_2 b(Class<?> adapter, Bundle extras) {
            networkExtras.put(adapter, extras);
            return this;
        }

        /** Builds the request. */
        public f_2 c() {
            return new f_2(this);
        }
    }
}
