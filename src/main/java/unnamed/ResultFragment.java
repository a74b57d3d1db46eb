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
 * Holds an activity result from onActivityResult and hands it to deliverResult later in 襭, at most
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

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        Object parent = 躖();
        if (parent instanceof LifecycleOwner) {
            // On its callback the observer unregisters itself and clears the field, so it runs at
            // most once and 齸 does not try to remove it again.
            lifecycleObserver = new DefaultLifecycleObserver() {
                @Override
                public void 鱆(LifecycleOwner owner) {
                    if (lifecycleObserver != null) {
                        owner.getLifecycle().鱆(lifecycleObserver);
                        lifecycleObserver = null;
                    }
                    if (owner instanceof Activity) {
                        Activity activity = (Activity) owner;
                    }
                }
            };
            ((LifecycleOwner) parent).getLifecycle().鼉(lifecycleObserver);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stored rather than delivered here. Delivery waits for 襭.
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.resultData = data;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void 襭() {
        // Delivers once, then resets so the same result is never delivered twice.
        if (requestCode != -1) {
            deliverResult(requestCode, resultCode, resultData);
            requestCode = -1;
            resultData = null;
        }
        齸 = true;
    }

    @Override
    public void 讘(Bundle savedInstanceState) {
        super.讘(savedInstanceState);
    }

    @Override
    public final void 齸() {
        // Detaches the observer from the parent's lifecycle so it does not outlive this fragment.
        if (lifecycleObserver != null) {
            Object parent = 躖();
            if (parent instanceof LifecycleOwner) {
                ((LifecycleOwner) parent).getLifecycle().鱆(lifecycleObserver);
            }
            lifecycleObserver = null;
        }
        齸 = true;
    }

    public void deliverResult(int requestCode, int resultCode, Intent resultIntent) {
    }
}
