/*
 * Checks TabHostActivity's own behaviour. It opens with five tabs and highlights the selected
 * title, counts each start in "MyPref", and schedules reminder alarms on pause unless
 * notifications are off. A fired alarm leads to a service that posts the reminder. The banner ad
 * loads only from a certain open count, using the stored consent status. Preferences persist
 * across the activities built within one test, which is what the open count and banner checks
 * depend on.
 */
package com.brarevan.heart_rate_monitor_newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabHostActivityTest {

    /**
     * Reads the text colour of the title inside one tab indicator, which shows whether that tab is
     * drawn as selected.
     */
    static int titleColor(TabHost tabHost, int tab) {
        return ((TextView) tabHost.getTabWidget().getChildAt(tab).findViewById(android.R.id.title)).getCurrentTextColor();
    }

    @Test
    public void startsWithFiveTabsAndMeasureHighlighted() {
        ActivityController<TabHostActivity> controller = Robolectric.buildActivity(TabHostActivity.class).setup();
        TabHost tabHost = controller.get().findViewById(android.R.id.tabhost);
        assertEquals(5, tabHost.getTabWidget().getTabCount());
        assertEquals(2, tabHost.getCurrentTab());
        // The selected tab's title is blue and the others are light red.
        assertEquals(Color.parseColor("#2196f3"), titleColor(tabHost, 2));
        assertEquals(Color.parseColor("#ef9a9a"), titleColor(tabHost, 0));

        // Clicking an indicator must move both the selection and the highlight: tab 1 turns blue
        // and tab 2 goes back to light red.
        tabHost.getTabWidget().getChildAt(1).performClick();
        assertEquals(1, tabHost.getCurrentTab());
        assertEquals(Color.parseColor("#2196f3"), titleColor(tabHost, 1));
        assertEquals(Color.parseColor("#ef9a9a"), titleColor(tabHost, 2));
        controller.pause().stop().destroy();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    @Test
    public void eachStartCountsAnOpen() {
        Robolectric.buildActivity(TabHostActivity.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(TabHostActivity.class).setup().pause().stop().destroy();
        // Each full setup adds one, so two starts from an empty store give 2.
        assertEquals(2, prefs().getInt("numberOfOpen", 0));
    }

    @Test
    public void pauseSetsRemindersAtOneEightAndThirtyEightDaysAndTheAlarmPostsTheNotification() throws Exception {
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        ActivityController<TabHostActivity> controller = Robolectric.buildActivity(TabHostActivity.class).setup();
        // now is taken before pause, so each offset is slightly smaller than the delay measured
        // from inside pause. Rounding to whole days absorbs that difference.
        long now = System.currentTimeMillis();
        controller.pause();
        List<Long> days = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // Dividing by the milliseconds in a day and rounding turns, for example, 8 days plus a
            // few milliseconds into 8.
            days.add(Math.round((alarm.getTriggerAtMs() - now) / 86_400_000.0));
        }
        days.sort(null);
        assertEquals(List.of(1L, 8L, 38L), days);

        // Resuming must cancel every reminder, and with notifications turned off a later pause
        // must set none.
        controller.resume();
        assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());
        prefs().edit().putBoolean("notification", false).commit();
        controller.pause();
        assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());
        controller.stop().destroy();

        prefs().edit().putBoolean("notification", true).commit();
        controller = Robolectric.buildActivity(TabHostActivity.class).setup().pause();
        // Fires the alarm's PendingIntent, which is expected to start the notification service.
        // That service is then run with the intent it received.
        shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(MyNotificationService.class, service).create().startCommand(0, 1);
        // The reminder is posted with id 0. Its tap intent must lead back to TabHostActivity.
        Notification reminder = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals(context.getString(R.string.remindernotification2), shadowOf(reminder).getContentText());
        assertEquals(TabHostActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        controller.stop().destroy();
    }

    /** The request that the banner was given to load at this open. */
    private AdRequest bannerAtOpen(int open, int consentStatus) {
        // Storing open - 1 makes this start count itself as open number open.
        prefs().edit().putInt("numberOfOpen", open - 1).putInt("consentStatus", consentStatus).commit();
        ActivityController<TabHostActivity> controller = Robolectric.buildActivity(TabHostActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A null request means the banner was never asked to load.
        AdRequest request = ((AdView) controller.get().findViewById(R.id.adView)).getAdRequest();
        controller.pause().stop().destroy();
        return request;
    }

    @Test
    public void bannerLoadsFromTheReviewCountWithTheStoredConsent() {
        ConsentInformation.getInstance(context).setDebugGeography(null);
        // At open 4 there is no banner. At open 5, status 1 loads without an npa flag, status 2
        // loads with npa "1", and status 0 loads nothing.
        assertNull(bannerAtOpen(4, 1));
        assertNull(bannerAtOpen(5, 1).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        assertEquals("1", bannerAtOpen(5, 2).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        assertNull(bannerAtOpen(5, 0));
    }
}
