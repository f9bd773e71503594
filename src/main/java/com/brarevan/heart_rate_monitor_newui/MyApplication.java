/*
 * Hands out one analytics tracker per TrackerName, creating it on first request and caching it in
 * an EnumMap; getTracker is synchronized, so concurrent first requests for one name share one
 * instance.
 */
package com.brarevan.heart_rate_monitor_newui;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

import java.util.EnumMap;
import java.util.Map;

/**
 * The application: it hands out one analytics tracker per kind.
 */
public class MyApplication extends Application {

    public enum TrackerName {
        APP_TRACKER, GLOBAL_TRACKER
    }

    private final Map<TrackerName, Tracker> trackers = new EnumMap<>(TrackerName.class);

    public synchronized Tracker getTracker(TrackerName name) {
        Tracker tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new Tracker();
            trackers.put(name, tracker);
        }
        return tracker;
    }
}
