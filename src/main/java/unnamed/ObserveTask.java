package unnamed;

import androidx.activity.OnBackPressedDispatcher;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Puts handler on activity's back presses (BackPressCallback) for the window's life, and records
 * it in ObserverRegistry. With once, a window gets one handler per source.
 */
public final class ObserveTask extends ResumeModeContinuation implements Function2 {
    public final FragmentActivity activity;
    public final BackHandler handler;
    public final boolean enabled;
    public final boolean once;
    public final Object source;

    public ObserveTask(FragmentActivity activity, BackHandler handler, boolean enabled, boolean once, Object source, Continuation<? super ObserveTask> completion) {
        super(2, (Continuation) completion);
        this.activity = activity;
        this.handler = handler;
        this.enabled = enabled;
        this.once = once;
        this.source = source;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ObserveTask(this.activity, this.handler, this.enabled, this.once, this.source, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ObserveTask) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        final ObserverRegistry.Entry entry = new ObserverRegistry.Entry(this.activity, this.source);
        if (this.once && ObserverRegistry.ENTRIES.contains(entry)) {
            return Unit.INSTANCE;
        }
        ObserverRegistry.ENTRIES.add(entry);
        final OnBackPressedDispatcher dispatcher = this.activity.getOnBackPressedDispatcher();
        // Tied to the window's lifecycle, so the dispatcher drops it when the window is destroyed.
        dispatcher.addCallback(this.activity, new BackPressCallback(this.enabled, this.handler, dispatcher, this.activity));
        this.activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    ObserverRegistry.ENTRIES.remove(entry);
                }
            }
        });
        return Unit.INSTANCE;
    }
}
