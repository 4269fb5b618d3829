// Stand-in for Play's in-app review API: hands out review handles and counts launches in ReviewManagerFactory.launchCount.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        Task<ReviewInfo> task = new Task<>();
        task.setResult(new ReviewInfo());
        return task;
    }

    /** Like the real one, the task does not say whether a review dialog was shown. */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        synchronized (ReviewManagerFactory.class) {
            ReviewManagerFactory.launchCount++;
        }
        Task<Void> task = new Task<>();
        task.setResult(null);
        return task;
    }
}
