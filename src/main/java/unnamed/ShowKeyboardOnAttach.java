/*
 * One-shot listener for showing the soft keyboard: when the view it is registered on attaches, it
 * unregisters itself from firstView and, if focusView takes focus, asks the window's insets
 * controller to show the IME.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

final public class ShowKeyboardOnAttach implements View.OnAttachStateChangeListener {
	final public View firstView, focusView;
	final public Activity activity;
	
	public ShowKeyboardOnAttach(@NonNull final EditText firstView, @NonNull final EditText focusView, @NonNull final Activity act) {
		this.firstView = firstView;
		this.focusView = focusView;
		this.activity = act;
	}
	
	@Override
	public void onViewAttachedToWindow(View v) {
		// Removal is from firstView rather than v, so it must be registered on firstView to fire
		// only once.
		firstView.removeOnAttachStateChangeListener(this);
		if (focusView.requestFocus()) {
			final WindowInsetsControllerCompat ctrl = new WindowInsetsControllerCompat(activity.getWindow(), focusView);
			ctrl.show(WindowInsetsCompat.Type.ime());
		}
	}
	
	@Override
	public void onViewDetachedFromWindow(View v) {
		
	}
}
