package com.brarevan.heart_rate_monitor_newui;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Replaces Robolectric's TabHost shadow so that the real TabHost makes its tab indicators. */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
}
