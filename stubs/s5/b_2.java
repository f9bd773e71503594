// Stand-in for Play in-app review's manager (not served here). There is no store on this host,
// so a review request fails and no review flow shows.
package s5;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;

import v5.e_2;

public class b_2 {

    /** Requests the review flow. */
    public e_2 b() {
        return new e_2(false, null);
    }

    /** Launches the review flow. */
    public e_2 a(Activity activity, ReviewInfo reviewInfo) {
        return new e_2(true, null);
    }
}
