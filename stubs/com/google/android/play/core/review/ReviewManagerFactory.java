// Stand-in for Play in-app review (not served here).
package com.google.android.play.core.review;

import android.content.Context;

import s5.b_2;

public class ReviewManagerFactory {

    public static b_2 create(Context context) {
        return new b_2();
    }
}
