package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs its task once, right before the next draw of the view, then removes itself.
 */
public final class PreDrawOnceListener implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public ViewTreeObserver observer;
    public final Runnable task;

    public PreDrawOnceListener(View view, ViewTreeObserver observer, Runnable task) {
        this.view = view;
        this.observer = observer;
        this.task = task;
    }

    @Override
    public boolean onPreDraw() {
        // The observer taken at creation may have died since; then the view's current one holds
        // the listener.
        final ViewTreeObserver vto = observer.isAlive() ? observer : view.getViewTreeObserver();
        vto.removeOnPreDrawListener(this);
        observer = null;
        task.run();
        return true;
    }
}
