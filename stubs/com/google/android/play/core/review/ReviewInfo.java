// Stand-in for Play in-app review (not served here): what a review request returns.
package com.google.android.play.core.review;

public class ReviewInfo {
}
