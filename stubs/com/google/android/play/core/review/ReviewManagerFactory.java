/*
 * Stands in for Google Play's in-app review library (com.google.android.play:review): makes the
 * ReviewManager stand-in.
 */
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
