/*
 * Adapts a ComponentActivity into a ValueProvider: get() passes the stored activity to a static
 * ComponentActivity accessor and returns its result.
 */
package unnamed;

import androidx.activity.ComponentActivity;

public final class ActivityStateSupplier implements ValueProvider {
    public final ComponentActivity activity;

    public ActivityStateSupplier(ComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object get() {
        return ComponentActivity.襱(activity);
    }
}
