// Stand-in for the analytics tracker (not served here): the app holds its trackers and calls
// nothing on them.
package com.google.android.gms.analytics;

public class Tracker {
}
