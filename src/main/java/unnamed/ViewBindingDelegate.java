/*
 * Creates a view for a Fragment lazily and caches it until the lifecycle callback ڧ clears it. On
 * first use, getValue observes the fragment's 鞿 LiveData with an ObserverWrapper around an
 * ObserverDetacher for this delegate, then builds the view with viewFactory. ڧ passes this
 * delegate to 鱆 on the owner's lifecycle and puts back the Uninitialized marker, so the next
 * getValue builds a fresh view.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

public final class ViewBindingDelegate<T extends View> implements DefaultLifecycleObserver {
    public final Function1<Fragment, T> viewFactory;
    public Object cachedView;

    public static final class Uninitialized {
        public static final Uninitialized INSTANCE = new Uninitialized();
    }

    @SuppressWarnings("unchecked")
    public ViewBindingDelegate(ViewFactory viewFactory) {
        this.viewFactory = (Function1<Fragment, T>) (Function1) viewFactory;
        // A dedicated marker rather than null stands for "no cached view".
        this.cachedView = Uninitialized.INSTANCE;
    }

    @Override
    public final void ڧ(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().鱆(this);
        this.cachedView = Uninitialized.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public final Object getValue(Object obj) {
        Fragment fragment = (Fragment) obj;
        Object obj2 = this.cachedView;
        if (obj2 == Uninitialized.INSTANCE) {
            LiveData<LifecycleOwner> lifecycleOwnerLiveData = fragment.鞿;
            lifecycleOwnerLiveData.observe(fragment, new ObserverWrapper(new ObserverDetacher((ViewBindingDelegate<View>) (ViewBindingDelegate) this)));
            obj2 = viewFactory.invoke(fragment);
            this.cachedView = obj2;
        }
        return (View) obj2;
    }
}
