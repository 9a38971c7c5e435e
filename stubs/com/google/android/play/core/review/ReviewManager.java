/*
 * Stands in for Google Play's in-app review library (com.google.android.play:review), which needs the
 * Play Store: with no Play Store on this machine, a review flow is never granted.
 */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {

    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(false, null);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        return new Task<>(false, null);
    }
}
