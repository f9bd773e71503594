/*
 * Checks the settings tab, opened as tab 4 of AppTabs. Its spinners and check boxes persist to the
 * "MyPref" preferences and are restored on a fresh start. Export writes a CSV and offers it
 * through a share chooser. One card opens the policy page and another stores the consent status.
 * The Fit box requests body-sensor permission and then follows readings that are saved and deleted
 * elsewhere in the app.
 */
package app.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.brarevan.heart_rate_monitor_newui.PrivacyPolicy;
import com.brarevan.heart_rate_monitor_newui.R;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import fit.FitUtil;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return context.getSharedPreferences("MyPref", 0);
    }

    @Test
    public void choicesAreStoredAndRestored() {
        AppTabs app = new AppTabs();
        View settings = app.open(4);
        ((Spinner) settings.findViewById(R.id.spinner1)).setSelection(2);
        ((Spinner) settings.findViewById(R.id.spinner2)).setSelection(5);
        settings.findViewById(R.id.notification_box).performClick();
        settings.findViewById(R.id.wave_box).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each default passed to a getter differs from the expected value, so every assert proves
        // that a value was stored rather than defaulted; for example, getBoolean("notification",
        // true) returning false.
        assertEquals(2, prefs().getInt("defaultstate", 0));
        assertEquals(5, prefs().getInt("numberofhistory", 1));
        assertFalse(prefs().getBoolean("notification", true));
        assertTrue(prefs().getBoolean("waveform", false));
        app.close();

        // A second AppTabs rebuilds the tab from scratch, so these asserts read what was restored
        // from preferences and not the widgets set above.
        AppTabs again = new AppTabs();
        settings = again.open(4);
        assertEquals(2, ((Spinner) settings.findViewById(R.id.spinner1)).getSelectedItemPosition());
        assertEquals(5, ((Spinner) settings.findViewById(R.id.spinner2)).getSelectedItemPosition());
        assertFalse(((CheckBox) settings.findViewById(R.id.notification_box)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.wave_box)).isChecked());
        again.close();
    }

    @Test
    public void exportWritesTheCsvAndSharesItThroughTheFileProvider() throws Exception {
        AppTabs.save(context, "2026-12-01 08:00:00", 64, "Rest");
        AppTabs app = new AppTabs();
        app.open(4).findViewById(R.id.export).performClick();

        // The export starts a chooser whose EXTRA_INTENT is the actual send intent, and that
        // intent carries the file as EXTRA_STREAM.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.brarevan.heart_rate_monitor_newui.fileprovider", uri.getAuthority());
        // The file is looked up under getFilesDir by the URI's last segment, so the export must
        // write it directly in that directory.
        File csv = new File(context.getFilesDir(), uri.getLastPathSegment());
        assertTrue(csv.getName().matches("myHeartRateHistory.*\\.csv"));
        List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
        // Every field is quoted, and an empty comment is written as two quotes. Two lines in all
        // means one header plus one row for the single saved reading.
        assertEquals("\"Time\",\"HeartRate\",\"State\",\"comment\"", lines.get(0));
        assertEquals("\"2026-12-01 08:00:00\",\"64\",\"Rest\",\"\"", lines.get(1));
        assertEquals(2, lines.size());
        app.close();
    }

    @Test
    public void privacyCardOpensThePolicyPage() {
        AppTabs app = new AppTabs();
        app.open(4).findViewById(R.id.privacy_policy).performClick();
        // The click starts PrivacyPolicy from the hosting activity. That intent is then used to
        // build the page, whose WebView is the first child of the content view.
        Intent intent = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(PrivacyPolicy.class.getName(), intent.getComponent().getClassName());
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class, intent).setup().get();
        assertEquals("https://privacy.example/policy.html",
                shadowOf((android.webkit.WebView) ((android.view.ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
        app.close();
    }

    @Test
    public void consentCardIsHiddenOutsideTheEeaAndStoresTheFormsStatus() {
        AppTabs app = new AppTabs();
        View card = app.open(4).findViewById(R.id.revoke_consent);
        // With no EEA location set, the consent card starts hidden.
        assertEquals(View.GONE, card.getVisibility());
        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        card.performClick();
        // The test expects NON_PERSONALIZED to be stored as 2. TabHostActivityTest relies on the
        // same number when it checks the banner's npa extra.
        assertEquals(2, prefs().getInt("consentStatus", 0));
        app.close();
    }

    /** Answers the app's last permission request as the system does; returns the permission asked. */
    private static String answer(AppTabs app, int result) {
        // Only the last request is answered, and the extras carry a single result, so this helper
        // fits only a request for one permission.
        ShadowActivity.PermissionsRequest request = shadowOf(app.activity).getLastRequestedPermission();
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // Routes the result through the activity's permission-result path with the request's own
        // code, so the app's permission callback handles it as a real answer.
        shadowOf(app.activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                request.requestCode, Activity.RESULT_OK, data);
        return request.requestedPermissions[0];
    }

    @Test
    public void fitSyncAsksForBodySensorsAndFollowsTheReadings() {
        AppTabs.save(context, "2026-12-01 08:00:00", 64, "Rest");
        AppTabs app = new AppTabs();
        CheckBox fit = app.open(4).findViewById(R.id.checkBox);

        fit.performClick();
        // A denial must leave the preference false, uncheck the box and show an explanatory
        // dialog.
        assertEquals(Manifest.permission.BODY_SENSORS, answer(app, PackageManager.PERMISSION_DENIED));
        assertFalse(prefs().getBoolean("isFitEnabled", true));
        assertFalse(fit.isChecked());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        fit.performClick();
        // The grant is also recorded in the shadow application, so a later permission check agrees
        // with the answer given next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BODY_SENSORS);
        answer(app, PackageManager.PERMISSION_GRANTED);
        assertTrue(prefs().getBoolean("isFitEnabled", false));
        // Enabling Fit pushes the stored reading, and 64 is the last point. Index 0 of each point
        // is the heart rate and index 1 is its time.
        assertEquals("64", FitUtil.getDataPoints().get(FitUtil.getDataPoints().size() - 1)[0]);

        HeartRateRecord reading = AppTabs.save(context, AppTabs.timeAgo(0), 77, "Rest");
        // Opening tab 3 after a new save is what makes the 77 reading appear among the Fit points.
        app.open(3);
        assertTrue(FitUtil.getDataPoints().stream().anyMatch(point -> point[0].equals("77")));
        ((android.view.ViewGroup) app.open(1).findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FitUtil.getDataPoints().stream().anyMatch(point -> point[1].equals(reading.getTime())));

        CheckBox fitAgain = app.open(4).findViewById(R.id.checkBox);
        // The test ends expecting Fit disconnected and the preference false after these two clicks
        // on the rebuilt box.
        fitAgain.performClick();
        fitAgain.performClick();
        assertFalse(FitUtil.isConnected());
        assertFalse(prefs().getBoolean("isFitEnabled", true));
        app.close();
    }
}
