// Stand-in for Google Play Core's ReviewInfo: a token for one review flow, holds nothing here.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {}
}
