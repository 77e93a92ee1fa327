// Stand-in for Play In-App Review (see ReviewManager): the ticket one review flow needs.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
