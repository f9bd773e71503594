// Stand-in for the Google Fit client (Fit is not rebuilt here): it keeps the heart-rate data
// points it is given while connected.
package fit;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.heartrate.HeartRateDao;
import app.heartrate.HeartRateRecord;

public class FitUtil {
    private static final List<String[]> dataPoints = new ArrayList<>();
    private static boolean connected;

    public static synchronized void connect(Context context) {
        connected = true;
    }

    public static synchronized void disconnect(Context context) {
        connected = false;
    }

    /** Lets go of the client when the app ends. */
    public static synchronized void release() {
        connected = false;
    }

    public static synchronized boolean isConnected() {
        return connected;
    }

    /** Inserts a reading, connecting first as Fit's client does. */
    public static synchronized void insertHeartRate(Context context, String heartRate, String time) {
        connect(context);
        dataPoints.add(new String[]{heartRate, time});
    }

    public static synchronized void deleteMeasurement(Context context, String heartRate, String time) {
        dataPoints.removeIf(point -> point[0].equals(heartRate) && point[1].equals(time));
    }

    /** Runs a named task; "insertall" inserts every stored reading. */
    public static synchronized void runTask(Context context, String task, String heartRate, String time) {
        if ("insertall".equals(task)) {
            for (HeartRateRecord record : new HeartRateDao(context).getAll()) {
                insertHeartRate(context, record.getHeartRate(), record.getTime());
            }
        }
    }

    public static synchronized List<String[]> getDataPoints() {
        return new ArrayList<>(dataPoints);
    }
}
