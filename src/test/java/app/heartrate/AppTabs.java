package app.heartrate;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;

import com.brarevan.heart_rate_monitor_newui.TabHostActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Starts the app and opens its tabs as a user would; stores readings as the measure screen does. */
final class AppTabs {
    final ActivityController<TabHostActivity> controller = Robolectric.buildActivity(TabHostActivity.class).setup();
    final TabHostActivity activity = controller.get();

    static String timeAgo(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis() - millis));
    }

    static HeartRateRecord save(Context context, String time, int heartRate, String category) {
        return new HeartRateDao(context).insert(time, String.valueOf(heartRate), "2026", "12", "WED", "51", category, "");
    }

    /** Opens a tab by its indicator and returns the view of the fragment it shows. */
    View open(int tab) {
        TabHost tabHost = activity.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return current().getView();
    }

    Fragment current() {
        TabHost tabHost = activity.findViewById(android.R.id.tabhost);
        return activity.getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
    }

    void close() {
        controller.pause().stop().destroy();
    }
}
