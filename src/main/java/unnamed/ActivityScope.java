/*
 * Ties a coroutine scope and a lazily built layout inflater to an Android context. The constructor
 * gets its error handler from AppUtils.createSupervisor and builds the scope from it. When the
 * context is a LifecycleOwner, the constructor also hands this object to that lifecycle. On
 * ON_DESTROY, onStateChanged cancels the handler and its children. The nested inflater resolves
 * bare view tag names against a fixed list of framework packages.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ActivityScope implements LifecycleEventObserver {

    public final Context context;
    public final Lazy3 inflaterLazy;
    public final CoroutineScope scope;
    public final IgnoredErrorHandler errorHandler;

    public ActivityScope(Context context) {
        // Builds the inflater from this scope's context on first use.
        final class InflaterFactory extends Lambda implements Function0 {
            public InflaterFactory() {
                super(0);
            }

            @Override
            public final Object invoke() {
                // The field is read at invoke time, not when the Lazy3 is built, so it sees the
                // context assigned later in the constructor as long as invoke runs after
                // construction.
                Context current = ActivityScope.this.context;
                return new AppLayoutInflater(current == null ? null : current);
            }
        }
        InflaterFactory inflaterFactory = new InflaterFactory();
        inflaterLazy = new Lazy3<>(inflaterFactory);
        // The same handler object goes into the scope's context and is cancelled on destroy, so
        // cancelling it reaches the scope.
        errorHandler = AppUtils.createSupervisor();
        scope = ScopeFactory.create(hxg.ڧ.plus(errorHandler));
        this.context = context;

        Lifecycle lifecycle = null;
        // A context that is not a LifecycleOwner, such as an application context, leaves lifecycle
        // null, and this class then never cancels the scope.
        if (context instanceof LifecycleOwner) {
            lifecycle = ((LifecycleOwner) context).getLifecycle();
        }
        if (lifecycle != null) {
            lifecycle.鼉(this);
        }
    }

    // Cancels the supervisor and each of its children once the owner is destroyed.
    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event e) {
        // Events other than ON_DESTROY are ignored.
        if (e == Lifecycle.Event.ON_DESTROY) {
            JobSupport job = errorHandler;
            job.cancel(null);
            // After the handler is cancelled with no cause, each child handle is cancelled one by
            // one, also with a null cause.
            ChildIterator iterator = AppUtils.iterate(job.getChildren().children);
            while (iterator.hasNext()) {
                ((ChildHandle) iterator.next()).cancel(null);
            }
        }
    }

    /**
     * LayoutInflater that lets an AppCompat delegate create views first, then falls back to
     * looking up framework classes by prefix.
     */
    public static final class AppLayoutInflater extends LayoutInflater {
        public static final String[] PREFIXES = new String[] {
                "android.widget.", "android.webkit.", "android.app."
        };

        @Override
        public final LayoutInflater cloneInContext(Context context) {
            // A clone is built fresh for the new context, so the delegate hookup is redone rather
            // than copied.
            return new AppLayoutInflater(context);
        }

        public AppLayoutInflater(Context context) {
            super(context);
            if (context instanceof AppCompatActivity) {
                AppCompatDelegate delegate = ((AppCompatActivity) context).getDelegate();
                // A Factory2 is asked before onCreateView, so the delegate gets the first chance
                // to build each tag.
                if (delegate instanceof LayoutInflater.Factory2) {
                    setFactory2((Factory2) delegate);
                }
            }
        }

        // Tries each framework package prefix before the default lookup.
        @Override
        public final View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
            // For the tag "WebView", android.widget. fails with ClassNotFoundException and
            // android.webkit.WebView is then created; a null result also moves on to the next
            // prefix.
            for (String property : PREFIXES) {
                try {
                    View view = createView(name, property, attrs);
                    if (view != null) return view;
                } catch (ClassNotFoundException ignored) {}
            }
            // Names that no prefix resolves go to the base lookup, which uses android.view. and
            // may itself throw ClassNotFoundException.
            return super.onCreateView(name, attrs);
        }
    }
}
