// Stand-in for Play's in-app review API (served, but it works through the Play Store app, which this machine lacks): makes the ReviewManager and counts the review flows launched.
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    /** How many times ReviewManager.launchReviewFlow was called in this process. */
    public static int launchCount;

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager(context);
    }
}
