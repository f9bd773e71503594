// Stand-in for the Google Play services availability check: this host has no Play services.
package playservices;

import android.content.Context;

public class PlayServicesAvailability {
    /** Play services are missing. */
    private static final int SERVICE_MISSING = 1;
    private static final PlayServicesAvailability INSTANCE = new PlayServicesAvailability();

    public static PlayServicesAvailability getInstance() {
        return INSTANCE;
    }

    public int checkAvailability(Context context) {
        return SERVICE_MISSING;
    }
}
