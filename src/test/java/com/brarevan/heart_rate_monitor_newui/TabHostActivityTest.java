package com.brarevan.heart_rate_monitor_newui;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TabHostActivityTest {

    static int titleColor(TabHost tabHost, int tab) {
        return ((TextView) tabHost.getTabWidget().getChildAt(tab).findViewById(android.R.id.title)).getCurrentTextColor();
    }

    @Test
    public void startsWithFiveTabsAndMeasureHighlighted() {
        ActivityController<TabHostActivity> controller = Robolectric.buildActivity(TabHostActivity.class).setup();
        TabHost tabHost = controller.get().findViewById(android.R.id.tabhost);
        assertEquals(5, tabHost.getTabWidget().getTabCount());
        assertEquals(2, tabHost.getCurrentTab());
        assertEquals(Color.parseColor("#2196f3"), titleColor(tabHost, 2));
        assertEquals(Color.parseColor("#ef9a9a"), titleColor(tabHost, 0));

        tabHost.getTabWidget().getChildAt(1).performClick();
        assertEquals(1, tabHost.getCurrentTab());
        assertEquals(Color.parseColor("#2196f3"), titleColor(tabHost, 1));
        assertEquals(Color.parseColor("#ef9a9a"), titleColor(tabHost, 2));
        controller.pause().stop().destroy();
    }
}
