/*
 * Stands in for Google Play's in-app review library (com.google.android.play:review), which needs the
 * Play Store: ReviewInfo, the token of one review flow.
 */
package com.google.android.play.core.review;

public class ReviewInfo {
}
