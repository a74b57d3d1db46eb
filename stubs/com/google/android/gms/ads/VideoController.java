// Stand-in for the unserved Google Mobile Ads SDK: the video of a native ad (placeholders have none).
package com.google.android.gms.ads;

public final class VideoController {
    public boolean hasVideoContent() {
        return false;
    }
}
