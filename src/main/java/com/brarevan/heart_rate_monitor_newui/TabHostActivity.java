/*
 * Builds a five-tab main screen in which each tab shows a fragment class; it opens on the third
 * tab and recolours the tab titles so that only the selected one is highlighted. Each onCreate
 * adds one to an open counter in the "MyPref" preferences. The nested ad fragment later compares
 * that counter, a stored consent value and a remote config value to decide whether to load a
 * banner. On pause, the activity schedules three one-shot alarms, or cancels them if the
 * "notification" preference is false; on resume, it cancels them again. Pausing and stopping both
 * call MeasureFragment.quitCameraThread.
 */
package com.brarevan.heart_rate_monitor_newui;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Calendar;

import app.heartrate.HeartRateFragment;
import app.heartrate.HistoryFragment;
import app.heartrate.SettingsFragment;
import app.heartrate.TargetHrFragment;

import fit.FitUtil;

/**
 * Main screen holding the tab bar; schedules the notification alarms while the app is paused.
 */

public class TabHostActivity extends FragmentActivity {
    private MyTabHost tabHost;
    /**
     * Rebuilds the three PendingIntents with the same request codes (10000 to 10002) and the same
     * AlarmReceiver intent that scheduleAlarms uses, so AlarmManager matches and cancels exactly
     * those alarms. Any change to the codes, intent or flags in one method must be mirrored in the
     * other.
     */
    public void cancelAlarms() {
        Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), 10000, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
        am.cancel(sender);
        sender = PendingIntent.getBroadcast(getApplicationContext(), 10001, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        am.cancel(sender);
        sender = PendingIntent.getBroadcast(getApplicationContext(), 10002, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        am.cancel(sender);
    }

    /** Schedules notifications 1, 8 and 38 days from now. **/
    public void scheduleAlarms() {
        Calendar calendar = Calendar.getInstance();
        // The first alarm fires 24 hours after the moment this runs.
        calendar.add(Calendar.HOUR_OF_DAY, 24);
        Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), 10000, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        // The calendar is never reset, so each add moves on from the previous alarm time rather
        // than from now.
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        sender = PendingIntent.getBroadcast(getApplicationContext(), 10001, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        calendar.add(Calendar.DAY_OF_MONTH, 30);
        sender = PendingIntent.getBroadcast(getApplicationContext(), 10002, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
    }
    private Tracker globalTracker;
    private Tracker appTracker;
    private MyApplication application;

    private static boolean adFragmentCreated;

    private FirebaseAnalytics firebaseAnalytics;
    private String blogUrl;
    private String title;
    private String description;
    private String schemaType;

    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainlayout);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        /** Initialize the ads SDK **/
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });

        // Sets the ads SDK app volume to zero, so ad audio plays muted.
        MobileAds.setAppVolume(0F);


        /** BlogPostData template.**/
        blogUrl = "http://blog.example/";
        title = "Heart Rate Monitor - Pulse Rate - measure your heart rate accurately!!!";
        description = "The Heart Rate Monitor app that helps you meaure your heart rate with your phone";
        schemaType = "http://schema.org/Article";


        tabHost = (MyTabHost) findViewById(android.R.id.tabhost);


        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // Tabs get indexes 0 to 4 in the order added, which makes the measure tab index 2; the
        // hard-coded 2 in the title highlight and in setCurrentTab depends on this order.
        tabHost.addTab(tabHost.newTabSpec(getResources().getString(R.string.info)).setIndicator(getResources().getString(R.string.info), getResources().getDrawable(R.drawable.ic_info_outline_black_24dp)),
                TargetHrFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec(getResources().getString(R.string.history)).setIndicator(getResources().getString(R.string.history), getResources().getDrawable(R.drawable.ic_view_list_black_24dp)),
                HistoryFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec(getResources().getString(R.string.measure)).setIndicator(getResources().getString(R.string.measure), getResources().getDrawable(R.drawable.icons8heart50)),
                MeasureFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec(getResources().getString(R.string.result)).setIndicator(getResources().getString(R.string.result), getResources().getDrawable(R.drawable.ic_assessment_black_24dp)),
                HeartRateFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec(getResources().getString(R.string.setting)).setIndicator(getResources().getString(R.string.setting), getResources().getDrawable(R.drawable.ic_settings)),
                SettingsFragment.class, null);



        // Each tab's indicator view gets its own background colour here.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#F44336"));
        }
        // Every title first gets the unselected colour; only the selected one is changed
        // afterwards.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Unselected Tabs
            tv.setTextColor(Color.parseColor("#ef9a9a"));
        }
        // Index 2 is highlighted by hand because the change listener is registered only after
        // setCurrentTab(2), so the listener does not run for the initial selection.
        TextView tv = (TextView) tabHost.getTabWidget().getChildAt(2).findViewById(android.R.id.title); //Selected tab
        tv.setTextColor(Color.parseColor("#2196f3"));
        tabHost.getTabWidget().setStripEnabled(false);
        tabHost.getTabWidget().setDividerDrawable(null);
        tabHost.getTabWidget().setBackgroundColor(getResources().getColor(R.color.colorPrimary));


        SharedPreferences openPrefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // commit writes synchronously. The counter rises on every onCreate, including when the
        // activity is recreated, and loadAd later reads it from the same "MyPref" file.
        openPrefs.edit().putInt("numberOfOpen", openPrefs.getInt("numberOfOpen", 0) + 1).commit();
        tabHost.setCurrentTab(2);

        /** Initialize tracker**/
        application = (MyApplication) getApplication();
        appTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);
        globalTracker = application.getTracker(MyApplication.TrackerName.GLOBAL_TRACKER);


        // On each tab change, all titles are reset to the unselected colour and then the title at
        // getCurrentTab is highlighted, so at most one title keeps the highlight colour.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {

                for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                    TextView tv2 = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Unselected Tabs
                    tv2.setTextColor(Color.parseColor("#ef9a9a"));
                }
                TextView tv = (TextView) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#2196f3"));
            }
        });
    }

    //Loads the banner ad once the remote config has been fetched
    public static class AdFragment extends Fragment {

        private AdView adView;
        static SharedPreferences prefs;
        private FirebaseRemoteConfig remoteConfig;
        public AdFragment() {
            adFragmentCreated = true;
        }

        /**
         * Nothing is fetched once the fragment is detached. Binding the listener to the activity
         * removes it when that activity stops.
         */
        private void fetchConfig() {
            if (getActivity() == null) {
                return;
            }
            remoteConfig.fetchAndActivate().addOnCompleteListener(getActivity(), new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        Log.d("HeartRateMonitortabhost", "Config params updated: " +
                                task.getResult());
                    }
                    // loadAd runs whether or not the fetch succeeded; after a failure,
                    // review_count comes from the already active or default values.
                    loadAd();
                }
            });
        }
        /**
         * Decides whether the banner loads from three inputs: the stored open count, the consent
         * value and the remote review_count.
         */
        private void loadAd() {
            SharedPreferences sharedPref = getActivity().getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
            SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
            int number_of_open = sharedPref.getInt("numberOfOpen", 0);

            Log.v("HeartRateMonitortabhost","test load " + "numberOfOpen" + number_of_open + "review_count");

            // Consent stays 1 (personalised) unless consentInformation.isRequestLocationInEeaOrUnknown() is true. In that case
            // the stored "consentStatus" is used, and it defaults to 0 when missing.
            int consent = 1;
            ConsentInformation consentInformation = ConsentInformation.getInstance(getContext());
            if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                consent = sharedPref.getInt("consentStatus", 0);
            }
            Bundle extras = new Bundle();
            String s = "personal";
            // A consent value of 2 adds the "npa" = "1" network extra to the request; any other
            // non-zero value sends the request without that extra.
            if (consent == 2) {
                extras.putString("npa", "1");
                s = "nonpersonal";
            }
            Log.i("HeartRateMonitortabhost", s);
            // With consent 0, no request is built and adView stays null, which is why onResume,
            // onPause and onDestroy check it for null.
            if (consent != 0) {
                adView = (AdView) getView().findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                int review_count = (int) remoteConfig.getLong("review_count");
                Log.v("HeartRateMonitortabhost","test load " + "numberOfOpen" + number_of_open + "review_count" + review_count);
                // If review_count were 3, the first two opens would pause the banner and the third
                // and later opens would load it.
                if( number_of_open >= review_count ) {
                    adView.loadAd(adRequest);
                }else{
                    adView.pause();
                }
            }

        }

        @Override
        public void onResume() {
            super.onResume();
            // Forwards the resume to the banner only once loadAd has looked it up.
            if (adView != null) {
                adView.resume();
            }

        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Remote config settings and the R.xml defaults are applied before fetchConfig, so
            // getLong returns a default value until the fetched values are activated.
            prefs = getActivity().getSharedPreferences(
                    "com.brarevan.heart_rate_monitor_newui", MODE_PRIVATE);
            FirebaseRemoteConfigSettings configSettings =
                    new FirebaseRemoteConfigSettings.Builder()
                            .build();
            remoteConfig = FirebaseRemoteConfig.getInstance();
            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

            fetchConfig();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_ad, container, false);
        }

        @Override
        public void onDestroy() {
            // Releases the banner before the fragment itself is torn down.
            if (adView != null) {
                adView.destroy();
            }
            super.onDestroy();
        }

        @Override
        public void onPause() {
            if (adView != null) {
                adView.pause();
            }
            super.onPause();

        }
    }

    /**
     * A fragment that inflates the ad layout.
     */
    public static class PlaceholderFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fragment instance is kept across configuration changes instead of being
            // recreated.
            setRetainInstance(true);
            return inflater.inflate(R.layout.fragment_ad, container, false);
        }
    }



    @Override
    protected void onDestroy() {
        FitUtil.release();
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        // Reads the "notification" preference from "MyPref", where a missing value counts as true,
        // to choose between scheduling and cancelling the reminders.
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        final boolean alertPreference = sharedPref.getBoolean("notification", true);
        if (alertPreference) {
            scheduleAlarms();
        } else {
            cancelAlarms();
        }
        super.onPause();
        Log.v("HeartRateMonitortabhost", "tabhostOnPause");
        // An InterruptedException from stopping the camera thread is only printed; the pause still
        // finishes.
        try {
            MeasureFragment.quitCameraThread();


        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v("HeartRateMonitortabhost", "tabhostOnResume");
        // Any reminders scheduled by the previous onPause are dropped while the activity is in the
        // foreground.
        cancelAlarms();
    }

    @Override
    protected void onStop() {
        Log.v("TabHost", "onStop");
        try {
            // The camera thread is asked to quit again here, as in onPause, and its interruption
            // is handled the same way.
            MeasureFragment.quitCameraThread();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        super.onStop();
    }


}
