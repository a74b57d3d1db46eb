/*
 * A one-argument function that expects a LifecycleOwner: it calls 鼉 on that owner's Lifecycle with
 * the stored delegate and returns UnitValue.instance, and any other argument fails the cast.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public final class ObserverDetacher extends LambdaBase implements UnaryFunction {
    public final ViewBindingDelegate<View> observer;

    public ObserverDetacher(ViewBindingDelegate<View> viewBindingDelegate) {
        super(1);
        this.observer = viewBindingDelegate;
    }

    @Override
    public final Object invoke(Object obj) {
        ((LifecycleOwner) obj).getLifecycle().鼉(observer);
        return UnitValue.instance;
    }
}
