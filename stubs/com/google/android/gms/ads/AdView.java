// Stand-in for the AdMob banner view (ads are not rebuilt): an empty view that keeps the request
// it was given to load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest adRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    /** Pauses: no ad plays here. */
    public void pause() {
    }

    /** Resumes: no ad plays here. */
    public void resume() {
    }

    public void destroy() {
        adRequest = null;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }
}
