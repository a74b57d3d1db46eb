/*
 * Installs and restores the thread-context elements of a CoroutineContext around a run. Without a
 * given state, ThreadCounter yields 0 for none, the element itself for exactly one, or a count of
 * two or more, which ValueCollector turns into a filled ThreadContextState. restoreThreadContext
 * takes the returned state and undoes each update.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

final public class ThreadContextKt {
	
	/**
	 * Marker returned when the context has no thread-context elements; restoring with it returns
	 * at once.
	 */
	final public static ThreadSymbol NO_THREAD_ELEMENTS = new ThreadSymbol(3, "NO_THREAD_ELEMENTS");
	
	public static final Object updateThreadContext(@NonNull CoroutineContext context, @Nullable Object oldState) {
		final Integer zero = 0;
		if (oldState == null) {
			oldState = context.fold(zero, ThreadCounter.INSTANCE);
		}
		// zero is the cached boxed 0, so this identity test also matches an autoboxed 0 passed in
		// as oldState.
		if (oldState == zero) {
			return NO_THREAD_ELEMENTS;
		}
		if (oldState instanceof Integer) {
			return context.fold(new ThreadContextState(context, (Integer) oldState), ValueCollector.INSTANCE);
		}
		// Exactly one element: the counter returned the element itself, and the value it returns
		// becomes the state to restore.
		return ((ThreadContextElement) oldState).updateThreadContext(context);
	}
	
	public static final void restoreThreadContext(@NonNull CoroutineContext context, Object oldState) {
		if (oldState == NO_THREAD_ELEMENTS) {
			return;
		}
		// A lone element was not kept in a ThreadContextState, so it is found again with
		// ElementFinder.
		if (oldState instanceof ThreadContextState) {
			ThreadContextState state = (ThreadContextState) oldState;
			// Elements are restored in reverse of the order ValueCollector updated them.
			for (int i = (state.elements).length - 1; i >= 0; i--) {
				state.elements[i].restoreThreadContext(state.values[i]);
			}
		} else {
			((ThreadContextElement) context.fold(null, ElementFinder.INSTANCE)).restoreThreadContext(oldState);
		}
	}
}
