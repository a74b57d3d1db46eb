// Stand-in for the unserved Google Mobile Ads SDK: an ad request with its keywords.
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
    public final Set<String> keywords;

    AdRequest(Builder builder) {
        keywords = new HashSet<>(builder.keywords);
    }

    public static class Builder {
        final Set<String> keywords = new HashSet<>();

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
