package com.brarevan.heart_rate_monitor_newui;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Replaces Robolectric's TabSpec shadow so that the real TabSpec builds its indicator. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {
}
