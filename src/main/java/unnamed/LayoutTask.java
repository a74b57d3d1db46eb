package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Inflates layoutResId for the session's window, once the window's first frame with the loading
 * view is queued, and hands the view to the callback.
 */
public final class LayoutTask implements Function2<Object, Continuation<? super Unit>, Object> {
    public final LoaderSession session;
    public final int layoutResId;
    public final ViewGroup parent;
    public final Function2<Object, Continuation<? super Unit>, Object> callback;

    public LayoutTask(LoaderSession session, int layoutResId, ViewGroup parent,
                      Function2 callback, Continuation<?> completion) {
        this.session = session;
        this.layoutResId = layoutResId;
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object scope, Continuation<? super Unit> completion) {
        View view = LayoutInflater.from(session.activity).inflate(layoutResId, parent, false);
        return callback.invoke(view, completion);
    }
}
