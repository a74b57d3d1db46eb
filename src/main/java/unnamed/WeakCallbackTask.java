package unnamed;

import java.lang.ref.WeakReference;

public final class WeakCallbackTask extends ActionJob {
    public final DebouncedCallback<Object> listener;
    public final WeakReference<Object> targetRef;

    public WeakCallbackTask(Object target, DebouncedCallback<Object> listener) {
        this.listener = listener;
        this.targetRef = new WeakReference<Object>(target);
    }

    @Override
    public final void execute() {
        // The target is held weakly; once it has been collected, the listener is skipped instead
        // of called.
        Object target = this.targetRef.get();
        if (target != null) {
            listener.handleEvent(target);
        }
    }
}
