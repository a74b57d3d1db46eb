package unnamed;

import android.content.Intent;

/**
 * The screen-capture consent result, posted on SafeEventBus by MyMediaProjectionFgSrvc once it
 * runs in the foreground. ProjectionResultHandler hands it to the capturer whose request code
 * matches.
 */
public final class RecordRequest {
    public final Intent data;
    public final int requestCode;

    public RecordRequest(Intent data, int requestCode) {
        this.data = data;
        this.requestCode = requestCode;
    }
}
