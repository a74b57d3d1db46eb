package unnamed;

import android.app.Activity;
import android.view.View;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Puts the inflated layout in place of the loading view, marks the content ready, then runs onContent. */
public final class ContentInflater implements Function2<Object, Continuation<? super Unit>, Object> {
    public final ContentLoader loader;
    public final Activity activity;
    public final Function2<Object, Continuation<? super Unit>, Object> onContent;

    public ContentInflater(ContentLoader loader, Activity activity, Function2 onContent, Continuation<?> completion) {
        this.loader = loader;
        this.activity = activity;
        this.onContent = onContent;
    }

    @Override
    public Object invoke(Object view, Continuation<? super Unit> completion) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return Unit.INSTANCE;
        }
        activity.setContentView((View) view);
        loader.contentReady = true;
        return onContent.invoke(view, completion);
    }
}
