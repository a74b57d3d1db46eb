/*
 * Callback that fills a view for a list position using a NativeAdHolder.
 */
package unnamed;

import android.view.View;

public interface ViewPopulator {

    void Populate(int pos, View target, NativeAdHolder holder);
}
