/*
 * Thin static wrappers that each make one platform call: creating a PrecomputedText.Params builder
 * from a paint, marking a view as an accessibility heading, flagging a JobInfo builder as
 * important while foreground, setting its required network, and building params.
 */
package unnamed;

import android.app.job.JobInfo;
import android.net.NetworkRequest;
import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.View;

public final class ApiCompat {
    public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint textPaint) {
        return new PrecomputedText.Params.Builder(textPaint);
    }

    public static void setAccessibilityHeading(View view) {
        view.setAccessibilityHeading(true);
    }

    public static void setImportantWhileForeground(JobInfo.Builder builder) {
        builder.setImportantWhileForeground(true);
    }

    public static void setRequiredNetwork(JobInfo.Builder builder, NetworkRequest networkRequest) {
        builder.setRequiredNetwork(networkRequest);
    }

    /**
     * The built Params object is discarded; only the build call itself is made.
     */
    public static void build(PrecomputedText.Params.Builder builder) {
        builder.build();
    }
}
