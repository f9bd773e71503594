// Stand-in for the AdMob banner view (ads are not rebuilt): an empty view that keeps the request
// it was given to load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import q2.f_2;

public class AdView extends View {
    private f_2 adRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad. */
    public void b(f_2 adRequest) {
        this.adRequest = adRequest;
    }

    /** Pauses: no ad plays here. */
    public void c() {
    }

    /** Resumes: no ad plays here. */
    public void d() {
    }

    /** Destroys. */
    public void a() {
        adRequest = null;
    }

    public f_2 getAdRequest() {
        return adRequest;
    }
}
