package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A dialog fragment with a title and a message in its arguments, shown by showDialog. A result key
 * in the arguments makes the dialog report its result (1 ok, -1 cancel) as a fragment result.
 */
public abstract class DialogBase extends BaseDialogFragment2 {
    public static final String TITLE_KEY = "title";
    public static final String MESSAGE_KEY = "message";
    public static final String RESULT_KEY = "result_key";
    public static final String RESULT = "result";

    public Bundle arguments;
    public String resultKey;

    /** Shows fragment with title (may be null) and message; null when it could not be shown. */
    public static <T extends DialogBase> T showDialog(FragmentActivity activity, CharSequence title, CharSequence message, T fragment) {
        final Bundle args = new Bundle();
        args.putCharSequence(TITLE_KEY, title);
        args.putCharSequence(MESSAGE_KEY, message);
        fragment.setArguments(args);
        final String tag = fragment.getClass().getName();
        return BaseDialogFragment2.show(activity, fragment, activity.getSupportFragmentManager(), tag) ? fragment : null;
    }

    /** Reports result under key to the fragment manager's result listeners; no key, no report. */
    public static void setResult(DialogBase fragment, String key, int result) {
        if (key == null || !fragment.isAdded()) {
            return;
        }
        final Bundle b = new Bundle();
        b.putInt(RESULT, result);
        fragment.getParentFragmentManager().setFragmentResult(key, b);
    }

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        arguments = getArguments() != null ? getArguments() : new Bundle();
        resultKey = arguments.getString(RESULT_KEY);
    }

    /** The target fragment, else (withParent) the parent fragment. */
    public final Fragment findTargetFragment(boolean withParent) {
        @SuppressWarnings("deprecation")
        Fragment target = getTargetFragment();
        if (target == null && withParent) {
            target = getParentFragment();
        }
        return target;
    }

    public final FragmentActivity getHostActivity() {
        return getActivity();
    }

    /** Told of the answer of an OK dialog (the target fragment, else the host activity). */
    public interface Listener {
        void onConfirmed();

        void onCancelled();
    }
}
