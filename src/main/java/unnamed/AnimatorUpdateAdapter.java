/*
 * Bridges a ValueAnimator to a ViewPropertyAnimatorUpdateListener: on each animation frame the
 * wrapped listener is called with the stored view, and the animator's own values are not passed
 * on.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;

public final class AnimatorUpdateAdapter implements ValueAnimator.AnimatorUpdateListener {
	public final ViewPropertyAnimatorUpdateListener listener;
	public final View view;

	public AnimatorUpdateAdapter(ViewPropertyAnimatorUpdateListener viewPropertyAnimatorUpdateListener, View view) {
		listener = viewPropertyAnimatorUpdateListener;
		this.view = view;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		listener.onAnimationUpdate(view);
	}
}
