// Stand-in for the unserved Play in-app review library: the token of one review request.
package com.google.android.play.core.review;

public final class ReviewInfo {
}
