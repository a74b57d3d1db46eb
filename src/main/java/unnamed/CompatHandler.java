/*
 * Handler bound to a given Looper that routes each message by the kind of its callback rather than
 * through handleMessage. When compat is set, it marks every message asynchronous before queueing
 * it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.os.MessageCompat;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class CompatHandler extends Handler {
	public final boolean compat;

	public CompatHandler(Looper looper, boolean compat) {
		super(looper);
		this.compat = compat;
	}

	/**
	 * Only messages with a callback do anything. MessageConsumer receives msg.obj, ActionJob tasks are
	 * launched as coroutines, and other RunnableTasks run inline. handleMessage is never reached.
	 */
	@Override
	public void dispatchMessage(Message msg) {
		final Runnable callback = msg.getCallback();
		if (callback != null) {
			if (callback instanceof MessageConsumer)
				((MessageConsumer) callback).consume(msg.obj);
			else if (callback instanceof RunnableTask) {
				final RunnableTask task = (RunnableTask) callback;
				if (task instanceof ActionJob) {
					// launch returns without waiting, so dispatchMessage may finish before the
					// ActionJob's coroutine runs on the main dispatcher.
					BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new HandleCallbackJob(task, null));
				} else
					task.execute();
			} else
				callback.run();
		}
	}

	@Override
	public boolean sendMessageAtTime(Message msg, long time) {
		// Every send path that reaches sendMessageAtTime gets the flag, so these messages are not
		// held back by sync barriers.
		if (compat)
			MessageCompat.setAsynchronous(msg, true);
		return super.sendMessageAtTime(msg, time);
	}
}
