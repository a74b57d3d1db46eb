package unnamed;

import android.os.Message;

/**
 * Receives the activity messages (stop, finish, destroy, timeout) whose obj carries the activity
 * record or its token, and reports the route (mode) it finishes activities by.
 */
public interface MessageTarget {
	void onIdle();

	void handleStop(Message msg);

	void handleFinish(Message msg);

	void handleDestroy(Message msg);

	int getMode();

	void handleTimeout(Message msg);
}
