/*
 * Runnable holding two special-effects operations and a direction flag. When run it reads a static
 * value of DefaultSpecialEffectsController, the Fragment field 鱆 of each operation and
 * FragmentTransition.鼉. It then calls getClass on one of the two fragments, the second when
 * reverse is true and the first otherwise, so a null fragment there throws NullPointerException.
 */
package unnamed;

import androidx.collection.ArrayMap;
import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransition;
import androidx.fragment.app.FragmentTransitionImpl;
import androidx.fragment.app.SpecialEffectsController;

public final class FragmentTransitionRunnable implements Runnable {
    public final SpecialEffectsController.Operation firstOperation;
    public final SpecialEffectsController.Operation secondOperation;
    public final boolean reverse;

    public FragmentTransitionRunnable(SpecialEffectsController.Operation operation, SpecialEffectsController.Operation operation2, boolean z, ArrayMap arrayMap) {
        this.firstOperation = operation;
        this.secondOperation = operation2;
        this.reverse = z;
    }

    @Override
    public final void run() {
        int i = DefaultSpecialEffectsController.鑝;
        // Both operations must be non-null even though only one fragment is checked below, because
        // each is dereferenced here.
        Fragment fragment = this.firstOperation.鱆;
        Fragment fragment2 = this.secondOperation.鱆;
        FragmentTransitionImpl impl = FragmentTransition.鼉;
        // only null-checks the fragment picked by the direction flag
        if (this.reverse) {
            fragment2.getClass();
        } else {
            fragment.getClass();
        }
    }
}
