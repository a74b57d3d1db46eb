/*
 * Runs the app's startup sequence in a window that first shows a loading layout and inflates the
 * main layout in the background, then walks a numbered chain of steps before handing over to the
 * AR window. The steps are a privacy agreement, a use counter, the about/update screens, license
 * and purchase checks, consent, a purchase prompt and runtime permissions. The current step lives
 * in `step`, survives recreation through the saved state, and each step either advances directly
 * or waits for a result, callback or dialog before calling runStep again. A weakly bound
 * WndHandler carries the delayed commands that open the next window and finish this one.
 */
package com.lorsaza.gphone.aCompassPlus;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Message;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.aCompassPlus.wnd.AboutWnd;
import com.lorsaza.gphone.aCompassPlus.wnd.LicFullWnd;
import com.lorsaza.gphone.aCompassPlus.wnd.LicScrWnd;
import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;
import com.lorsaza.gphone.aCompassPlus.wnd.RuntimePermissionsWnd;
import com.lorsaza.gphone.playbilling.BillingClientWrapper;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import unnamed.AppDialog;
import unnamed.AppHandler;
import unnamed.SignatureUtil;
import unnamed.LayoutTask;
import unnamed.ProcessUtils;
import unnamed.ContentLoader;
import unnamed.LoaderSession;
import unnamed.AppUtils;
import unnamed.ObjectUtils;
import unnamed.PlayServices;
import unnamed.ReminderTask;
import unnamed.ButtonStateHolder;
import unnamed.BaseActivity;
import unnamed.ActivityTracker;
import unnamed.AppEventBus;
import unnamed.Logger2;
import unnamed.BaseDialogFragment2;
import unnamed.SuspendAdapter;
import unnamed.InterstitialAdManager;
import unnamed.BaseFrgWnd;
import unnamed.EditorCommitter;
import unnamed.ResultFragment;
import unnamed.AdManager;
import unnamed.ContentInflater;
import unnamed.PromptStore;
import unnamed.ConsentHelper;
import unnamed.GmsErrorFragment;
import kotlin.jvm.functions.Function1;
import unnamed.LaunchWhenState;
import unnamed.CommCache;

public final class MainWnd extends BaseActivity implements InterstitialAdManager.AdVisibilityListener {

    /**
     * Bundle key under which onSaveInstanceState stores the current step; onContentView reads it
     * back when the window is recreated.
     */
    public static final String STEP_KEY = MainWnd.class.getName() + ".step";

    public IabFragment iabFragment;
    public WndHandler handler;

    /**
     * Current startup step, starting at 1; runStep overwrites it on every call.
     */
    public int step = 1;
    public ObjectAnimator progressAnimator;
    public ContentLoader loader;

    /**
     * These values serve both as handler message codes and as activity request codes, so
     * onActivityResultFragments can tell which window returned.
     */
    private static final int CMD_SHOW_AR = 100;
    private static final int CMD_SHOW_LIC = 101;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The loader is built before super.onCreate because onDestroy reads loader.contentReady
        // even when creation bails out early.
        loader = new ContentLoader(this);
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            finish();
            return;
        }
        // Runs once the main layout is ready. It sets up the billing fragment and handler, stops
        // with an error dialog when Play Services are missing, and otherwise starts the progress
        // bar and the startup observer.
        Function1 onContentView = layoutWnd -> {
            // Cleared on each new content view, so the purchase prompt can show once per window
            // rather than once per process.
            PurchaseDialog.purchaseShown = false;
            FragmentManager fm = getSupportFragmentManager();
            // Reuses the headless fragment tagged "iab" after recreation instead of adding a
            // second one.
            Fragment fragment = fm.findFragmentByTag("iab");
            if (fragment == null) {
                fragment = new IabFragment();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(fragment, "iab");
                AppUtils.commitTransaction(this, transaction);
            }
            iabFragment = (IabFragment) fragment;
            handler = new WndHandler(this);
            if (!PlayServices.isAvailable(this)) {
                // Stays 1 when the availability query throws, so an error string is still looked
                // up and logged.
                int errorCode = 1;
                try {
                    errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this,
                            GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
                } catch (Throwable e) {
                    // keep the default error code
                }
                String error = errorCode != 0
                        ? GoogleApiAvailability.getInstance().getErrorString(errorCode) : null;
                Logger2.logEvent(this, "gms error:" + error);
                FragmentManager errorFm = getSupportFragmentManager();
                // The "hev" tag check keeps a restored error dialog from being shown twice.
                if (errorFm.findFragmentByTag("hev") == null) {
                    BaseDialogFragment2.show(this, new GmsErrorFragment(), errorFm, "hev");
                }
                return null;
            }
            // show loading animation
            final ProgressBar pb = (ProgressBar) requireView(R.id.progress);
            pb.setIndeterminate(false);
            // Fills the bar from 0 to 100 over ten seconds, slowing down toward the end.
            progressAnimator = ObjectAnimator.ofInt(pb, "progress", 0, 100);
            progressAnimator.setDuration(10 * 1000);
            progressAnimator.setInterpolator(new DecelerateInterpolator());
            progressAnimator.start();
            // run step
            if (savedInstanceState != null) {
                step = savedInstanceState.getInt(STEP_KEY, step);
            }

            // The review reminder is only considered on a fresh start, not on recreation. It needs
            // at least 10 uses, a recorded last prompt at least 14 days old, and either 30 uses or
            // 30 days. Example: 12 uses with the last prompt 20 days ago passes the 14-day test
            // but fails both the 30-use and the 30-day test, so nothing is launched.
            if (savedInstanceState == null) {
                int useCount = PrefWnd.getAppUseCount(this);
                if (useCount >= 10) {
                    long moment = System.currentTimeMillis();
                    long lastPrompt = PromptStore.getLastPrompt(this);
                    if (lastPrompt != 0L && moment - 86400L * 1000 * 14 >= lastPrompt &&
                            (useCount >= 30 || moment - 86400L * 1000 * 30 >= lastPrompt)) {
                        ReminderTask reminderTask = new ReminderTask(2, null);
                        // The task waits until the lifecycle reaches CREATED before running on the
                        // main dispatcher.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getMain(), CoroutineStart.DEFAULT,
                                new LaunchWhenState(Lifecycle.State.CREATED, this, null, reminderTask));
                    }
                }
            }

            Lifecycle lifecycle = getLifecycle();
            lifecycle.addObserver(new WndStartupObserver(this));
            return null;
        };
        SuspendAdapter adapter = new SuspendAdapter(2, onContentView, ObjectUtils.Conversions.class,
                "suspendConversion0",
                "SetContentView$suspendConversion0(Lkotlin/jvm/functions/Function1;Landroid/view/View;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
                0);
        // Marks content as not ready until the background inflation finishes;
        // onActivityResultFragments and onDestroy check this flag.
        loader.contentReady = false;
        // show the loading view while the main layout is inflated in the background
        try {
            setContentView(R.layout.bl_ok_layout_loading_view);
        } catch (Exception e) {
            finish();
            return;
        }
        ContentInflater inflater = new ContentInflater(loader, this, adapter, null);
        LoaderSession session = loader.session;
        // Inflates R.layout.main_wnd in the loader's scope; the inflater then hands the result to
        // onContentView through the adapter.
        BuildersKt.launch(session.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LayoutTask(session, R.layout.main_wnd, null, inflater, null));
    }

    /**
     * Resumes the step chain after a child window returns. Both branches wait 600 ms before
     * continuing.
     */
    @Override
    public final void onActivityResultFragments(int requestCode, int resultCode, Intent data) {
        if (!loader.contentReady) {
            return;
        }
        if (requestCode == CMD_SHOW_AR) {
            // Returning from the about/update window moves on to the step after the one that
            // opened it.
            handler.postDelayed(() -> runStep(step + 1), 600);
        } else if (requestCode == CMD_SHOW_LIC) {
            // The permissions window reports with CMD_SHOW_LIC, which jumps straight to the final
            // step.
            handler.postDelayed(() -> runStep(7), 600);
        }
    }

    /**
     * Clears the handler's pending messages and host reference before deciding on the end-process
     * message, so that message is the only one left queued.
     */
    @Override
    public final void onDestroy() {
        if (loader.contentReady) {
            AppEventBus.getInstance().unregister(this);

            if (progressAnimator != null) {
                progressAnimator.cancel();
                progressAnimator = null;
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                Reference<?> hostRef = handler.hostRef;
                if (hostRef != null) {
                    hostRef.clear();
                    handler.hostRef = null;
                }
                // end the process unless this is a release build signed with the expected key
                if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    handler.sendEmptyMessageDelayed(CMD_END_PROCESS, 1354L);
                } else {
                    final MainApp app = (MainApp) ActivityTracker.getApplication();
                    final Signature sig = SignatureUtil.getSignature(app);
                    if (sig == null || sig.hashCode() != -1105923880) {
                        handler.sendEmptyMessageDelayed(CMD_END_PROCESS, 1354L);
                    }
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
    }

    private static final int CMD_END_PROCESS = 102;

    /**
     * Dispatches delayed window commands against a host that may already be gone. A null host
     * skips the window commands, while the end-process command needs no host.
     */
    public static final class WndHandler extends AppHandler.Host {

        public WndHandler(Activity wnd) {
            super(wnd);
        }

        @Override public final void handleMessage(Message msg) {
            MainWnd wnd = (MainWnd) getHost();
            if (msg.what == CMD_SHOW_AR) {
                if (wnd != null) {
                    try {
                        Intent intent = new Intent(wnd, ArWndForMapV2.class);
                        intent.putExtra("i", true);
                        // The window finishes even if starting the AR window throws.
                        wnd.startActivity(intent);
                    } catch (Throwable e) {
                        // the window is finished anyway
                    }
                    wnd.finish();
                }
            } else if (msg.what == CMD_SHOW_LIC) {
                if (wnd != null) {
                    Intent intent = new Intent(wnd, LicFullWnd.class);
                    wnd.startActivity(intent);
                    wnd.finish();
                }
            } else if (msg.what == CMD_END_PROCESS) {
                ProcessUtils.terminate();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STEP_KEY, step);
    }

    /**
     * Performs step `step` and decides whether to continue. A step that starts a dialog, child
     * window or async call returns, and its result path calls runStep again later. A step with
     * nothing to do recurses into step + 1. Steps 7 and above end the chain by launching the AR
     * window.
     */
    public final void runStep(int step) {
        this.step = step;
        switch (step) {
            case 1: {
                // On a first run, shows the privacy agreement unless it is recorded in
                // "DontAskAgainDlgs". If the "adu" dialog is already showing, the step waits for
                // PrivacyDialog.onAgreed to re-enter it.
                if (PrefWnd.getAppUseCount(this) < 1) {
                    CommCache cache = CommCache.InstanceHolder.INSTANCE;
                    if (!cache.getOrCreateEntry("DontAskAgainDlgs").contains("blBaseGgPrivacyPolicyAgreeDlgFrg")
                            && !cache.getOrCreateEntry("DontAskAgainDlgs").contains("blBaseGgPrivacyPolicyAgreeDlgFrg")) {
                        FragmentManager fm = getSupportFragmentManager();
                        if (fm.findFragmentByTag("adu") instanceof AppDialog) {
                            return;
                        }
                        AppDialog privacyDialog = null;
                        try {
                            privacyDialog = PrivacyDialog.class.newInstance();
                        } catch (Exception e) {
                            // go on with the use counter below
                        }
                        // When the dialog can't be created or the fragment state is already saved,
                        // the step falls through to the use counter instead of stalling.
                        if (privacyDialog != null) {
                            privacyDialog.modal = true;
                            if (AppUtils.canCommit(this)) {
                                privacyDialog.show(fm, "adu");
                                return;
                            }
                        }
                    }
                }
                // The count is read before the increment, so useCount == 0 identifies the very
                // first run, which opens the about window with "sp" 2.
                int useCount = PrefWnd.getAppUseCount(this);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor.putInt("app_use_count", PrefWnd.getAppUseCount(this) + 1);
                EditorCommitter.commit(editor);
                if (useCount == 0) {
                    Intent intent = new Intent(this, AboutWnd.class);
                    intent.putExtra("sp", 2);
                    startActivityForResult(intent, CMD_SHOW_AR);
                    return;
                }
                runStep(step + 1);
                break;
            }
            case 2:
                if (PrefWnd.shouldShowUpdateNotice(this)) {
                    Intent intent = new Intent(this, AboutWnd.class);
                    intent.putExtra("sp", 1);
                    startActivityForResult(intent, CMD_SHOW_AR);
                    return;
                }
                runStep(step + 1);
                break;
            // Refreshes and checks the license as needed. If the billing fragment is attached to
            // this window, it starts the purchase flow and leaves continuation to
            // PurchaseCallback; otherwise it advances.
            case 3: { // check license
                MainApp app = (MainApp) ActivityTracker.getApplication();
                if (!app.proVersion) {
                    LicFullWnd.refreshLicenseState(this);
                }
                if (!app.docked) {
                    LicScrWnd.checkLicense(this);
                }
                FragmentActivity activity = iabFragment.getActivity();
                MainWnd wnd = activity instanceof MainWnd ? (MainWnd) activity : null;
                if (wnd == null) {
                    runStep(step + 1);
                    break;
                }
                final WeakReference<MainWnd> wndRef = new WeakReference<>(wnd);
                BillingClientWrapper.getInstance().launchPurchase(new PurchaseCallback(wndRef));
                return;
            }
            case 4: { // request consent
                // Consent is only requested for non-pro installs used at least twice;
                // WeakWndCallback continues the chain.
                if (((MainApp) ActivityTracker.getApplication()).proVersion || PrefWnd.getAppUseCount(this) < 2) {
                    runStep(step + 1);
                    break;
                }
                ConsentHelper.requestConsentInfo(this, false, null, new WeakWndCallback(this));
                return;
            }
            case 5: {
                if (!((MainApp) ActivityTracker.getApplication()).proVersion) {
                    int useCount = PrefWnd.getAppUseCount(this);
                    // Prompts on every fifth use from the tenth on, e.g. 10, 15, 20; at 16 the
                    // step just advances. A true result means the prompt already handled
                    // continuation.
                    if (useCount >= 10 && useCount % 5 == 0 && showPurchasePromptIfNeeded()) {
                        return;
                    }
                }
                runStep(step + 1);
                break;
            }
            case 6: { // check permissions
                ArrayList<String> permissions = new ArrayList<>();
                Collections.addAll(permissions, "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION");
                if (PrefWnd.isShowPreview(this)) {
                    Collections.addAll(permissions, "android.permission.CAMERA");
                }
                // A false result means a permission request is under way. Its answer comes back to
                // onActivityResultFragments under CMD_SHOW_LIC, which resumes at step 7.
                if (!RuntimePermissionsWnd.requestPermissions(this, CMD_SHOW_LIC, permissions.toArray(new String[0]))) {
                    return;
                }
                runStep(step + 1);
                break;
            }
            case 7:
                handler.sendEmptyMessageDelayed(CMD_SHOW_AR, 100);
                break;
            default:
                handler.sendEmptyMessageDelayed(CMD_SHOW_AR, 100);
                break;
        }
    }

    /**
     * Refreshes the purchase prompt's buttons while the window is valid and the dialog is present.
     */
    @Override public final void onSuspendChange(boolean suspended) {
        if (!IsWndInvalid()) {
            // enable/disable purchase btn
            PurchaseDialog dialog = (PurchaseDialog)
                    getSupportFragmentManager().findFragmentByTag(PurchaseDialog.TAG);
            if (dialog != null) {
                dialog.reenableButtons();
            }
        }
    }

    /**
     * Non-cancelable purchase prompt. Its static flag records that it was shown during this
     * window's run.
     */
    public static final class PurchaseDialog extends ButtonStateHolder {
        private static final String TAG = MainWnd.class.getName() + "$bmw";
        public static boolean purchaseShown;

        public PurchaseDialog() {
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            purchaseShown = true;
            // buy pro version; which button leads to the purchase is picked at random
            final int pick = (int) (Math.random() * 2);
            AlertDialog.Builder dlgBld = new AlertDialog.Builder(requireContext());
            dlgBld.setTitle(R.string.menu_purchase);
            dlgBld.setMessage(R.string.dlg_purchase_msg).setCancelable(false).setPositiveButton(
                pick == 0 ? R.string.bl_yes : R.string.bl_no,
                    new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            MainWnd wnd = (MainWnd) requireActivity();
                            if (pick == 0) {
                                wnd.handler.sendEmptyMessageDelayed(CMD_SHOW_LIC, 100);
                                wnd.finish();
                            } else {
                                // ad
                                InterstitialAdManager adMgr = AppEventBus.getInstance();
                                if (BaseFrgWnd.isContextResumed(wnd)) {
                                    // When no ad is shown, or the window isn't resumed, an
                                    // ActivityCallback is posted instead; a shown ad continues
                                    // through onDismissed.
                                    if (!adMgr.show(wnd, false, false)) {
                                        wnd.Post(new ActivityCallback(wnd));
                                    }
                                } else {
                                    wnd.Post(new ActivityCallback(wnd));
                                }
                            }
                        }
                    });
            dlgBld.setNegativeButton(pick == 0 ? R.string.bl_no : R.string.bl_yes,
                    new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            MainWnd wnd = (MainWnd) requireActivity();
                            if (pick == 0) {
                                // ad
                                InterstitialAdManager adMgr = AppEventBus.getInstance();
                                if (BaseFrgWnd.isContextResumed(wnd)) {
                                    if (!adMgr.show(wnd, false, false)) {
                                        wnd.Post(new ActivityCallback(wnd));
                                    }
                                } else {
                                    wnd.Post(new ActivityCallback(wnd));
                                }
                            } else {
                                wnd.handler.sendEmptyMessageDelayed(CMD_SHOW_LIC, 100);
                                wnd.finish();
                            }
                        }
                    });
            return dlgBld.create();
        }
    }

    /**
     * Headless fragment tagged "iab". Its activity is what step 3 checks before launching a
     * purchase.
     */
    public static final class IabFragment extends ResultFragment {
        public static final int FRAGMENT_ID = 0;

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            loadResultData();
            super.onCreate(savedInstanceState);
        }

        @Override
        public final void onPause2() {
            paused = true;
        }
    }

    @Override
    public final void setSuspended(boolean suspended) {
        // An interstitial is ready (false) or cached (true): the purchase prompt's buttons follow.
        onSuspendChange(suspended);
    }

    @Override
    public final void onDismissed() {
        // Called when an interstitial is dismissed; the chain moves on from the current step.
        runStep(step + 1);
    }

    /**
     * Returns true when continuation is already taken care of: the chain was advanced here, or the
     * dialog was shown. A caller seeing true must not advance again. False means the window is
     * finishing or invalid, or the dialog could not be shown.
     */
    public final boolean showPurchasePromptIfNeeded() {
        if (isFinishing()) return false;
        if (IsWndInvalid()) {
            finish();
            return false;
        }
        // A prompt already shown in this run, or one restored under PurchaseDialog.TAG, is not
        // shown again; the chain advances instead.
        if (PurchaseDialog.purchaseShown) {
            runStep(step + 1);
            return true;
        }
        PurchaseDialog dialog = (PurchaseDialog)
                getSupportFragmentManager().findFragmentByTag(PurchaseDialog.TAG);
        if (dialog != null) {
            runStep(step + 1);
            return true;
        }
        dialog = new PurchaseDialog();
        dialog.setCancelable(false);
        return BaseDialogFragment2.show(this, dialog, getSupportFragmentManager(), PurchaseDialog.TAG);
    }

    /**
     * Weakly holds the window so a late consent result does nothing once the window is collected.
     * Without personalized consent it goes to the purchase prompt, otherwise it advances.
     */
    public static final class WeakWndCallback implements ConsentHelper.OnConsentDone {
        public final WeakReference<MainWnd> wndRef;

        public WeakWndCallback(MainWnd wnd) {
            wndRef = new WeakReference<>(wnd);
        }

        @Override public final void onDone() {
            final MainWnd wnd = wndRef.get();
            if (null != wnd) {
                if (!ConsentHelper.hasPersonalizedConsent(wnd)) {
                    wnd.showPurchasePromptIfNeeded();
                } else {
                    wnd.runStep(wnd.step + 1);
                }
            }
        }
    }

    public static final class PrivacyDialog extends AppDialog {
        public static final int DIALOG_ID = 0;

        /**
         * Re-runs the current step instead of advancing, so step 1 re-evaluates the agreement and
         * then counts the use.
         */
        @Override
        public final void onAgreed() {
            FragmentActivity activity = getActivity();
            if (null != activity) {
                MainWnd wnd = (MainWnd) activity;
                wnd.runStep(wnd.step);
            }
        }

        @SuppressLint("MissingSuperCall")
        @Override
        public final void onCreate(Bundle savedInstanceState)
        {
            // Applies the bottom sheet style in place of the default onCreate.
            applyStyle(R.style.MyBottomSheetDialogStyle, savedInstanceState);
        }
    }

    @Override
    public final AdManager CreateAdManager() {
        return null;
    }
}
