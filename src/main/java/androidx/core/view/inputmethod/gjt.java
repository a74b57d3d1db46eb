/*
 * Adapts one stored object to one of eight callback interfaces. The constructor stores an integer
 * tag and a target, and each interface method casts the target to the type it needs and forwards
 * the call to it. The methods then, handle and execute switch on the tag to choose the target
 * type, and the other methods ignore the tag. The caller must therefore pair each tag and target
 * with the interface this instance is registered for.
 */
package androidx.core.view.inputmethod;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.os.CancellationSignal;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.SpecialEffectsController;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwnerKt;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;
import com.google.firebase.sessions.SessionEvents;

import java.util.concurrent.CountDownLatch;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import unnamed.DispatcherProvider;
import unnamed.StateAwareBlock;
import unnamed.TextEncoding;
import unnamed.WndResultHelper;
import unnamed.WndResultHelper$ResultTask;
import unnamed.hfb;

public final class gjt implements InputConnectionCompat.OnCommitContentListener, CancellationSignal.OnCancelListener, ActivityResultCallback, OnSuccessListener, SynchronizationGuard.CriticalSection, Deferred.DeferredHandler, Continuation, Transformer {
    /**
     * Only then (10 or other), handle (8 or other) and execute (4, 5, 6 or other) read this tag.
     * Any unlisted value falls to the default branch.
     */
    public final int ڧ;
    /**
     * This is the target of every callback. A target of the wrong type for the method that runs
     * fails with ClassCastException at the cast.
     */
    public final Object 鱆;

    public gjt(int i, Object obj) {
        this.ڧ = i;
        this.鱆 = obj;
    }

    @Override // com.google.android.datatransport.Transformer
    public final Object apply(Object obj) {
        // SessionEvents.ڧ.鼉 turns the event into a string, which is then encoded to bytes with
        // TextEncoding.DEFAULT_CHARSET.
        EventGDTLogger eventGDTLogger = (EventGDTLogger) this.鱆;
        SessionEvent sessionEvent = (SessionEvent) obj;
        int i = EventGDTLogger.ڧ;
        eventGDTLogger.getClass();
        return SessionEvents.ڧ.鼉(sessionEvent).getBytes(TextEncoding.DEFAULT_CHARSET);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        int i = this.ڧ;
        Object obj = this.鱆;
        // Tag 10 hands the task to the reporting coordinator. Every other tag treats the target as
        // a CountDownLatch for Utils.鱆.
        switch (i) {
            case 10:
                return SessionReportingCoordinator.鼉((SessionReportingCoordinator) obj, task);
            default:
                return Utils.鱆((CountDownLatch) obj, task);
        }
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public final void handle(Provider provider) {
        int i = this.ڧ;
        Object obj = this.鱆;
        // Tag 8 routes the provider to the native component proxy. Any other tag passes the target
        // as the remote config listener.
        switch (i) {
            case 8:
                CrashlyticsNativeComponentDeferredProxy.鼉((CrashlyticsNativeComponentDeferredProxy) obj, provider);
                return;
            default:
                RemoteConfigDeferredProxy.鼉((CrashlyticsRemoteConfigListener) obj, provider);
                return;
        }
    }

    @Override // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i, Bundle bundle) {
        // Returns true only when ViewCompat.齥 returns null for the built payload. It returns false
        // otherwise, including when the permission request below throws.
        View view = (View) this.鱆;
        boolean z = false;
        // flag 1: the editor asked for a read permission on the content URI
        if (Build.VERSION.SDK_INT >= 25 && (i & 1) != 0) {
            // A failed request returns false at once, so no content reaches the view.
            try {
                inputContentInfoCompat.鼉.欘();
            } catch (Exception unused) {
                return z;
            }
            Parcelable parcelable = (Parcelable) inputContentInfoCompat.鼉.ڧ();
            // The caller's bundle is copied, not changed. A null bundle becomes an empty one so
            // the key can still be added.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        InputContentInfoCompat.InputContentInfoCompatImpl impl = inputContentInfoCompat.鼉;
        // Builds a one-item clip from the impl's 鼉() and 鱆() values, and the builder then takes
        // 鶺() and the extras.
        ClipData clipData = new ClipData(impl.鼉(), new ClipData.Item(impl.鱆()));
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, 2);
        builder.欘(impl.鶺());
        // Without the flag, or below API 25, this is the caller's bundle unchanged, and it may be
        // null.
        builder.ڧ(bundle);
        if (ViewCompat.齥(view, builder.鼉()) == null) {
            z = true;
        }
        return z;
    }

    /**
     * Forwards cancellation by calling 鼉 on the target operation.
     */
    @Override // androidx.core.os.CancellationSignal.OnCancelListener
    public final void onCancel() {
        ((SpecialEffectsController.Operation) this.鱆).鼉();
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        // Tags 5 and 6 return the store's result. Tag 4 and the default run only for their effects
        // and return null.
        int i = this.ڧ;
        Object obj = this.鱆;
        switch (i) {
            case 4:
                ((Uploader) obj).躖.瓗();
                return null;
            case 5:
                return ((ClientHealthMetricsStore) obj).欘();
            case 6:
                return ((EventStore) obj).鼉();
            default:
                WorkInitializer workInitializer = (WorkInitializer) obj;
                // Schedules each context from 鰶() through 鱆.鼉 with the value 1. An empty result
                // schedules nothing.
                for (TransportContext transportContext : workInitializer.ڧ.鰶()) {
                    workInitializer.鱆.鼉(transportContext, 1);
                }
                return null;
        }
    }

    /**
     * Passes the success value straight to the target's 襱.
     */
    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        ((hfb) this.鱆).襱(obj);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        // Launches a coroutine in the window's lifecycle scope on DispatcherProvider.dispatcher,
        // with the result task wrapped in StateAwareBlock with RESUMED. This callback returns
        // without waiting for the task.
        WndResultHelper helper = (WndResultHelper) this.鱆;
        ActivityResult activityResult = (ActivityResult) obj;
        blBaseGgFrgWnd blbasegggfrgwnd = helper.wnd;
        BuildersKt.launch(LifecycleOwnerKt.鼉(blbasegggfrgwnd), DispatcherProvider.dispatcher, CoroutineStart.DEFAULT, new StateAwareBlock(Lifecycle.State.RESUMED, blbasegggfrgwnd, null, new WndResultHelper$ResultTask(activityResult, helper, null)));
    }
}
