package com.brarevan.heart_rate_monitor_newui;

import android.app.Application;

import java.util.EnumMap;
import java.util.Map;

import h3.i_2;

/**
 * The application: it hands out one analytics tracker per kind.
 */
public class MyApplication extends Application {

    public enum TrackerName {
        APP_TRACKER, GLOBAL_TRACKER
    }

    private final Map<TrackerName, i_2> trackers = new EnumMap<>(TrackerName.class);

    public synchronized i_2 getTracker(TrackerName name) {
        i_2 tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new i_2();
            trackers.put(name, tracker);
        }
        return tracker;
    }
}
