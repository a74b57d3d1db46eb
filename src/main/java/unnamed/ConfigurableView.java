/*
 * Abstract BaseAdLoader subclass that only forwards its three constructor arguments upward.
 */
package unnamed;

import android.content.Context;

public abstract class ConfigurableView extends BaseAdLoader {
    public ConfigurableView(Context context, boolean z, ViewPopulator viewPopulator) {
        super(context, z, viewPopulator);
    }
}
