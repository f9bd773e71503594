/*
 * Robolectric tests of the result tab, opened as tab 3 through AppTabs after readings are saved
 * straight into the store. They check the latest reading and its zone text, the max, min and
 * average panel and the bar chart under category, week and year modes. They also cover the
 * birthday picker, sharing, the zone link to the info tab and the rating prompt. Settings go into
 * SharedPreferences "MyPref" before the app starts, and each test closes its AppTabs.
 */
package app.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.brarevan.heart_rate_monitor_newui.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeartRateFragmentTest {
    /**
     * One hour in milliseconds; readings are dated by handing multiples of it to AppTabs.timeAgo.
     */
    private static final long HOUR = 3600_000L;
    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The entries of chart1's first data set, one per bar.
     */
    private static List<BarEntry> bars(View root) {
        return ((BarChart) root.findViewById(R.id.chart1)).getData().getDataSets().get(0).getEntries();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("MyPref", 0);
    }

    @Test
    public void showsTheLatestReadingItsZoneThePanelAndTheChartByCategory() throws InterruptedException {
        // The older 60 and newer 150 give the panel max 150, min 60 and average (60 + 150) / 2 =
        // 105, while 150 is shown as the latest.
        AppTabs.save(context, AppTabs.timeAgo(2 * HOUR), 60, "Rest");
        AppTabs.save(context, AppTabs.timeAgo(HOUR), 150, "Exercising");
        AppTabs app = new AppTabs();
        View result = app.open(3);

        assertEquals("150", text(result, R.id.textView2));
        assertEquals("Exercising", text(result, R.id.textView7));
        // With no birthday the age is taken as 30, so by the birthday test's formula 150 / (220 -
        // 30) * 100 = 78.9, cut to 78%.
        assertEquals("78%", text(result, R.id.textView8));
        assertEquals(context.getString(R.string.targethrzone), text(result, R.id.textView13));
        assertEquals(context.getString(R.string.assume30), text(result, R.id.textView9));
        assertEquals(View.VISIBLE, result.findViewById(R.id.slider2).getVisibility());
        assertEquals("150", text(result, R.id.max));
        assertEquals("60", text(result, R.id.min));
        assertEquals("105", text(result, R.id.avg));
        assertEquals(2, bars(result).size());

        ((Spinner) result.findViewById(R.id.spinner1)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Spinner position 2 leaves only the 60 reading saved under Rest, so max drops to 60 and
        // one bar remains.
        assertEquals("60", text(result, R.id.max));
        assertEquals(1, bars(result).size());
        assertEquals(60f, bars(result).get(0).getY(), 0f);

        // The fragment's poll thread is taken before leaving the tab; switching to tab 0 must end
        // it within the two-second join.
        Thread poll = ((HeartRateFragment) app.current()).thr;
        app.open(0);
        poll.join(2000);
        assertFalse(poll.isAlive());
        app.close();
    }

    @Test
    public void restingReadingsShowTheFitnessBarAndOthersTheZoneOfMax() throws InterruptedException {
        AppTabs.save(context, AppTabs.timeAgo(HOUR), 72, "General");
        AppTabs app = new AppTabs();
        View result = app.open(3);
        assertEquals(context.getString(R.string.fitness), text(result, R.id.textView3));
        assertEquals(View.VISIBLE, result.findViewById(R.id.slider).getVisibility());
        // A General reading shows the fitness bar and hides the percent text.
        assertEquals(View.GONE, result.findViewById(R.id.textView8).getVisibility());
        android.widget.ProgressBar slider = (android.widget.ProgressBar) result.findViewById(R.id.slider);
        // The slider poller draws its band 100 ms after the reading is shown; wait for it, bounded.
        for (int waited = 0; slider.getSecondaryProgress() == 0 && waited < 2000; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(42, slider.getSecondaryProgress());
        assertEquals(44, slider.getProgress());

        HeartRateFragment fragment = (HeartRateFragment) app.current();
        // Each neighbouring pair straddles one zone edge: 95 and 96 split recovery from fat
        // burning, 123 and 124 fat burning from target, 161 and 162 target from max.
        int[] heartRates = {95, 96, 123, 124, 161, 162};
        int[] zones = {R.string.recoveryzone, R.string.fatburningzone, R.string.fatburningzone,
                R.string.targethrzone, R.string.targethrzone, R.string.maxHrZone};
        for (int i = 0; i < heartRates.length; i++) {
            // Each new record goes straight to updateHeartRateDisplay, so the zone text changes
            // without reopening the tab; the assertion message names the bpm of a failing case.
            fragment.updateHeartRateDisplay(AppTabs.save(context, AppTabs.timeAgo(0), heartRates[i], "Post Workout"));
            assertEquals(heartRates[i] + " bpm", context.getString(zones[i]), text(result, R.id.textView13));
        }
        app.close();
    }

    @Test
    public void weekAndYearModesChartOneAverageForEachDayOrMonthEndingToday() {
        // numberofhistory 4 gives seven day bars ending today; the 40- and 8-day-old readings fall
        // outside, so the last bar averages today's 70 and 81 (151 / 2 = 75.5, asserted as exactly
        // 75) and max is 81.
        prefs().edit().putInt("numberofhistory", 4).commit();
        AppTabs.save(context, AppTabs.timeAgo(40 * 24 * HOUR), 90, "Rest");
        AppTabs.save(context, AppTabs.timeAgo(8 * 24 * HOUR), 100, "Rest");
        AppTabs.save(context, AppTabs.timeAgo(0), 70, "Rest");
        AppTabs.save(context, AppTabs.timeAgo(0), 81, "Rest");
        AppTabs app = new AppTabs();
        View result = app.open(3);
        List<BarEntry> bars = bars(result);
        assertEquals(7, bars.size());
        assertEquals(75f, bars.get(6).getY(), 0f);
        assertEquals("81", text(result, R.id.max));
        app.close();

        // numberofhistory 6 gives twelve month bars ending with this month; the 100 from 8 days
        // ago now counts, so max is 100.
        prefs().edit().putInt("numberofhistory", 6).commit();
        app = new AppTabs();
        result = app.open(3);
        bars = bars(result);
        assertEquals(12, bars.size());
        java.util.Calendar fortyDaysAgo = java.util.Calendar.getInstance();
        fortyDaysAgo.add(java.util.Calendar.DAY_OF_YEAR, -40);
        // Months from 40 days ago to now, wrapped across a year end: January (0) against November
        // (10) gives (0 - 10 + 12) % 12 = 2, so the 90 sits in bar 9.
        int monthsBack = (java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) - fortyDaysAgo.get(java.util.Calendar.MONTH) + 12) % 12;
        assertEquals(90f, bars.get(11 - monthsBack).getY(), 0f);
        assertEquals("100", text(result, R.id.max));
        app.close();
    }

    @Test
    public void birthdayPickerSetsTheAgeOfTheShownReading() {
        AppTabs.save(context, AppTabs.timeAgo(0), 150, "Exercising");
        AppTabs app = new AppTabs();
        View result = app.open(3);
        result.findViewById(R.id.button2).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker datePicker = (DatePicker) shadowOf(picker).getView();
        // DatePicker months start at 0, so this is 1 January 1990; the age is the current year
        // minus 1990.
        datePicker.updateDate(1990, 0, 1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(prefs().contains("birthday"));
        int age = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1990;
        // With age 36, 150 / 184 * 100 = 81.5, cut by the int cast to 81%.
        assertEquals((int) (150f / (220 - age) * 100) + "%", text(result, R.id.textView8));
        assertEquals(context.getString(R.string.applyto1) + age, text(result, R.id.textView9));
        app.close();
    }

    @Test
    public void shareSendsTheRemoteConfigLinkAndTheZoneOpensInfo() {
        AppTabs.save(context, AppTabs.timeAgo(0), 150, "Exercising");
        AppTabs app = new AppTabs();
        View result = app.open(3);
        result.findViewById(R.id.button1).performClick();
        // The share click starts a chooser, and the send intent travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(app.activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://share.example/heart-rate-monitor"));

        // Clicking the zone text switches to tab 0, whose view's first child must mention
        // Recovery.
        result.findViewById(R.id.textView13).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TabHost tabHost = app.activity.findViewById(android.R.id.tabhost);
        assertEquals(0, tabHost.getCurrentTab());
        View info = ((android.view.ViewGroup) app.current().getView()).getChildAt(0);
        assertTrue(((TextView) info).getText().toString().contains("Recovery"));
        app.close();
    }

    /**
     * Stores open - 1 under numberOfOpen, then starts the app and opens the result tab.
     */
    private AppTabs openResultAtOpen(int open) {
        prefs().edit().putInt("numberOfOpen", open - 1).commit();
        AppTabs app = new AppTabs();
        app.open(3);
        return app;
    }

    @Test
    public void ratingPromptAtTheRemoteConfigOpenCounts() {
        AppTabs first = openResultAtOpen(5);
        // The stored 4 reads 6 afterwards, so starting the app and opening the result tab advance
        // the count by two in all.
        assertEquals(6, prefs().getInt("numberOfOpen", 0));
        Dialog low = ShadowDialog.getLatestDialog();
        ((RatingBar) low.findViewById(R.id.ratingBar)).setRating(2);
        // A rating of 2 shows the feedback request, and cancelling stores Never as true; the next
        // part clears that flag before opening again.
        assertEquals(context.getString(R.string.can_feedback), text(low.findViewById(R.id.rating_requests), R.id.textView));
        low.findViewById(R.id.buttonCancel).performClick();
        assertTrue(prefs().getBoolean("Never", false));
        first.close();

        prefs().edit().putBoolean("Never", false).commit();
        AppTabs second = openResultAtOpen(15);
        Dialog high = ShadowDialog.getLatestDialog();
        ((RatingBar) high.findViewById(R.id.ratingBar)).setRating(5);
        // A rating of 5 shows the rate request instead, and cancel leaves Never false.
        assertEquals(context.getString(R.string.can_rate), text(high.findViewById(R.id.rating_requests), R.id.textView));
        high.findViewById(R.id.buttonCancel).performClick();
        assertFalse(prefs().getBoolean("Never", false));
        second.close();

        // reset drops the dialogs of the earlier opens, so the null that follows proves open 6
        // shows no prompt.
        ShadowDialog.reset();
        openResultAtOpen(6).close();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
