package com.brarevan.heart_rate_monitor_newui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

/**
 * The main layout's tab host: each tab shows its fragment in R.id.realtabcontent.
 */
public class MyTabHost extends FragmentTabHost {

    public MyTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
