/*
 * Adapts a Function1 to a LiveData Observer: onChanged forwards each value to the function, and
 * equality and hashing follow the function, so two wrappers of the same function count as the same
 * observer.
 */
package unnamed;

import androidx.lifecycle.Observer;

public final class ObserverWrapper implements Observer, HandlerProvider {
        public final Function1 function;

        public ObserverWrapper(ObserverDetacher observerDetacher) {
            this.function = observerDetacher;
        }

        @Override
        public final boolean equals(Object obj) {
            boolean z = obj instanceof Observer;
            boolean z2 = false;
            // Equal only to an Observer that is also a HandlerProvider whose handler equals this
            // function.
            if (z && obj instanceof HandlerProvider) {
                Function1 function = ((HandlerProvider) obj).getHandler();
                z2 = ObjectUtils.areEqual(this.function, function);
            }
            return z2;
        }

        @Override
        public final int hashCode() {
            return this.function.hashCode();
        }

        @Override
        public final void onChanged(Object obj) {
            this.function.invoke(obj);
        }

        @Override
        public final Function1 getHandler() {
            return this.function;
        }
    }
