// Stand-in for Play's in-app review API (served, but it works through the Play Store app, which this machine lacks): hands out review handles and counts launches in ReviewManagerFactory.launchCount.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Objects;

public class ReviewManager {
    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        if (Boolean.getBoolean("standin.verbose")) {
            System.out.println("review: requestReviewFlow");
        }
        return Tasks.forResult(new ReviewInfo());
    }

    /**
     * Like the real one, it needs the ReviewInfo that requestReviewFlow gave, and the task does not
     * say whether a review dialog was shown.
     */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Objects.requireNonNull(reviewInfo, "reviewInfo");
        synchronized (ReviewManagerFactory.class) {
            ReviewManagerFactory.launchCount++;
        }
        if (Boolean.getBoolean("standin.verbose")) {
            System.out.println("review: launchReviewFlow");
        }
        return Tasks.forResult(null);
    }
}
