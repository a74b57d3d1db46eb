package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * Asks the store for an in-app review: one request at a time; the ReviewInfo it gives is used once.
 */
public final class LaunchReviewOwner {
    public static final LaunchReviewOwner INSTANCE = new LaunchReviewOwner();
    public static volatile boolean requesting;
    public static ReviewInfo reviewInfo;

    /**
     * Requests the review flow if none is ready, then shows it over activity while that is still
     * valid.
     */
    public final void launch(final Activity activity) {
        if (requesting || blBaseGgFrgWnd.IsWndInvalid(activity)) {
            return;
        }
        final ReviewManager manager = ReviewManagerFactory.create(activity.getApplicationContext());
        if (reviewInfo != null) {
            show(manager, activity);
            return;
        }
        requesting = true;
        manager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                requesting = false;
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                    show(manager, activity);
                }
            }
        });
    }

    public static void show(ReviewManager manager, Activity activity) {
        final ReviewInfo info = reviewInfo;
        if (info == null || blBaseGgFrgWnd.IsWndInvalid(activity)) {
            return;
        }
        reviewInfo = null;
        PromptStore.setLastPrompt(activity, System.currentTimeMillis());
        manager.launchReviewFlow(activity, info);
    }
}
