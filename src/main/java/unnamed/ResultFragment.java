package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Holds an activity result from onActivityResult and hands it to deliverResult later in onResume, at most
 * once per result.
 */
public abstract class ResultFragment extends Fragment {
    /**
     * -1 means no result is pending.
     */
    public int requestCode = -1;
    public int resultCode;
    public Intent resultData;
    public LifecycleObserver lifecycleObserver;
    /** Set by a subclass's onPause2 once the fragment has been paused. */
    public boolean paused;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        Object parent = getActivity();
        if (parent instanceof LifecycleOwner) {
            // On its callback the observer unregisters itself and clears the field, so it runs at
            // most once and onDetach does not try to remove it again.
            lifecycleObserver = new DefaultLifecycleObserver() {
                @Override
                public void onCreate(LifecycleOwner owner) {
                    if (lifecycleObserver != null) {
                        owner.getLifecycle().removeObserver(lifecycleObserver);
                        lifecycleObserver = null;
                    }
                    if (owner instanceof Activity) {
                        Activity activity = (Activity) owner;
                    }
                }
            };
            ((LifecycleOwner) parent).getLifecycle().addObserver(lifecycleObserver);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stored rather than delivered here. Delivery waits for onResume.
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.resultData = data;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Delivers once, then resets so the same result is never delivered twice.
        if (requestCode != -1) {
            deliverResult(requestCode, resultCode, resultData);
            requestCode = -1;
            resultData = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onPause2();
    }

    /** Called after the fragment has paused. */
    public void onPause2() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called by a subclass's onCreate before super.onCreate: a fragment created anew starts unpaused,
     * with no result pending.
     */
    public final void loadResultData() {
        paused = false;
        requestCode = -1;
        resultData = null;
    }

    @Override
    public final void onDetach() {
        // Detaches the observer from the parent's lifecycle so it does not outlive this fragment.
        if (lifecycleObserver != null) {
            Object parent = getActivity();
            if (parent instanceof LifecycleOwner) {
                ((LifecycleOwner) parent).getLifecycle().removeObserver(lifecycleObserver);
            }
            lifecycleObserver = null;
        }
        super.onDetach();
    }

    public void deliverResult(int requestCode, int resultCode, Intent resultIntent) {
    }
}
