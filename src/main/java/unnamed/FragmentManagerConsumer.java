/*
 * One Consumer class serves four callback kinds, chosen by the int given at construction: 0 for
 * configuration changes, 1 for an integer level, 2 for multi-window changes, and any other value
 * for picture-in-picture changes. Each branch casts the argument to the type it expects. It
 * forwards the argument to the FragmentManager only while isParentAdded is true, and always passes
 * false as the extra dispatch flag.
 */
package unnamed;

import android.content.res.Configuration;

import androidx.core.app.MultiWindowModeChangedInfo;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

public final class FragmentManagerConsumer implements Consumer {
    public final FragmentManager fragmentManager;
    /**
     * Must match the type of the objects later passed to accept; a mismatch fails with
     * ClassCastException.
     */
    public final int kind;

    public FragmentManagerConsumer(FragmentManager fragmentManager, int i) {
        this.kind = i;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void accept(Object obj) {
        FragmentManager fragmentManager;
        switch (this.kind) {
            case 0:
                Configuration configuration = (Configuration) obj;
                fragmentManager = this.fragmentManager;
                if (fragmentManager.isParentAdded()) {
                    fragmentManager.dispatchConfigurationChanged(false, configuration);
                    return;
                }
                return;
            case 1:
                // Only a level of exactly 80 triggers dispatchLowMemory; every other value, for
                // example 40, does nothing.
                if (this.fragmentManager.isParentAdded() && ((Integer) obj).intValue() == 80) {
                    this.fragmentManager.dispatchLowMemory(false);
                    return;
                }
                return;
            case 2:
                MultiWindowModeChangedInfo multiWindowModeChangedInfo = (MultiWindowModeChangedInfo) obj;
                fragmentManager = this.fragmentManager;
                if (fragmentManager.isParentAdded()) {
                    fragmentManager.dispatchMultiWindowModeChanged(multiWindowModeChangedInfo.isInMultiWindowMode, false);
                    return;
                }
                return;
            // Any kind other than 0, 1 or 2, negatives included, lands here.
            default:
                PictureInPictureModeChangedInfo pictureInPictureModeChangedInfo = (PictureInPictureModeChangedInfo) obj;
                if (this.fragmentManager.isParentAdded()) {
                    this.fragmentManager.dispatchPictureInPictureModeChanged(pictureInPictureModeChangedInfo.isInPictureInPictureMode, false);
                    return;
                }
                return;
        }
    }
}
