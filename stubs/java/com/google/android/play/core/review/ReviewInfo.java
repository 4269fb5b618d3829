// Stand-in for Play's in-app review API (served, but it works through the Play Store app, which this machine lacks): the handle a review flow is launched with.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
