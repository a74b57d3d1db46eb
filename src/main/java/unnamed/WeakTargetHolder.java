package unnamed;

import java.lang.ref.WeakReference;

/**
 * Keeps the target weakly, so holding this does not prevent its collection.
 */
public abstract class WeakTargetHolder {
    public WeakReference<ViewPopulator> targetRef;
    public final int mode = 0;
    public boolean active = false;

    public WeakTargetHolder(ViewPopulator target) {
        this.targetRef = new WeakReference<ViewPopulator>(target);
    }
}
