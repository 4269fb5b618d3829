// Stand-in for Play's in-app review API: makes the ReviewManager and counts the review flows launched.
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
