// Stand-in for the AdMob SDK entry point (ads are not rebuilt): initialising completes at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }

    /** Sets the volume of ads: no ad plays here. */
    public static void setAppVolume(float volume) {
    }
}
