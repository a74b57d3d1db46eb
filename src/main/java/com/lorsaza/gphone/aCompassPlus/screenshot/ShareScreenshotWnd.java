/*
 * Shows a saved screenshot, given as a URI, with buttons to share it, delete it or close the
 * window. onCreate reads the URI ("fn") and a from-save flag ("sov") from the intent extras or the
 * saved state. It finishes if the bundle or URI is missing, or if no DocFile can be made from the
 * URI. Share sends the file's URI in an ACTION_SEND intent with read permission granted. Delete
 * removes the file, cancels the matching notification and closes the window. Close first tries an
 * interstitial ad. The window listens to the app's ad manager through a lifecycle coroutine and
 * removes itself as a listener in onDestroy.
 */
package com.lorsaza.gphone.aCompassPlus.screenshot;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.MutableScatterSet;
import androidx.core.os.BundleCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwnerKt;

import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.base.content.blFileProvider;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.io.File;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import unnamed.AdManager;
import unnamed.AdManagerObserver;
import unnamed.AppBaseWnd;
import unnamed.AppEventBus;
import unnamed.DelayedLaunch;
import unnamed.DocFile;
import unnamed.InterstitialAdManager;
import unnamed.LaunchReviewOwner;
import unnamed.LaunchWhenState;
import unnamed.ObserveTask;
import unnamed.ObserverRegistry;
import unnamed.ToastHelper;

public final class ShareScreenshotWnd extends AppBaseWnd implements InterstitialAdManager.AdVisibilityListener {
    public static final int FLAGS;

    /**
     * Set in onCreate before any listener is attached; the click handlers and onSaveInstanceState
     * rely on it.
     */
    public DocFile shareFile;
    /**
     * Chooses which notification delete cancels: 1001 when true, 1002 when false.
     */
    public boolean fromSave;

    static {
        FLAGS = 0;
    }

    @Override
    public final AdManager CreateAdManager() {
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle extras = this.getIntent().getExtras();
        // Intent extras, when present, replace the saved state entirely, so a restored "fn" is
        // read only when the intent carried no extras.
        if (null != extras) {
            savedInstanceState = extras;
        }
        if (null == savedInstanceState) {
            this.finish();
            return;
        }

        final Uri uri = BundleCompat.getParcelable(savedInstanceState, "fn", Uri.class);
        if (null == uri) {
            this.finish();
            return;
        }
        this.shareFile = DocFile.fromUri(this, uri);
        if (null == this.shareFile) {
            this.finish();
            return;
        }

        // "sov" defaults to true when absent, and onSaveInstanceState never stores it, so a
        // restore from saved state alone yields true.
        this.fromSave = savedInstanceState.getBoolean("sov", true);

        this.setContentView(R.layout.screenshot_wnd);
        this.SetSupportActionBar(R.id.toolbar_top);

        final ImageView iv = this.findViewById(R.id.preview);
        // Local files are decoded directly from their path; any other file is loaded through its
        // URI.
        if (this.shareFile.isLocal()) {
            iv.setImageBitmap(BitmapFactory.decodeFile(this.shareFile.getPath()));
        } else {
            iv.setImageURI(this.shareFile.getUri());
        }

        final TextView tv = this.findViewById(R.id.desc);
        // A path starting with the file separator, e.g. "/storage/...", is shown in the message;
        // any other path gets the generic gallery text.
        if (this.shareFile.getPath().startsWith(File.separator)) {
            tv.setText(this.getString(R.string.save_screenshot_3dcompass, this.shareFile.getPath()));
        } else {
            tv.setText(R.string.save_screenshot_gallery);
        }

        this.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                final int flags = ShareScreenshotWnd.FLAGS;
                final Intent intent = new Intent(Intent.ACTION_SEND).setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_SUBJECT, ShareScreenshotWnd.this.getString(R.string.share_screenshot_subject));
                intent.putExtra(Intent.EXTRA_TEXT, ShareScreenshotWnd.this.getString(R.string.share_screenshot_content));
                intent.putExtra(Intent.EXTRA_STREAM, ShareScreenshotWnd.this.shareFile.getUri(ShareScreenshotWnd.this));
                final String[] authorities = blFileProvider.AUTHORITIES;
                // Without this flag, the receiving app could not open the content URI put in
                // EXTRA_STREAM.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ShareScreenshotWnd.this.startActivity(intent);
            }
        });

        final View delBtn = this.findViewById(R.id.delete);
        // A file that cannot be deleted gets a disabled button instead of a listener.
        if (this.shareFile.canDelete()) {
            delBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // An external file that is not deletable, or a failed delete, shows an error with
                    // its path, and the window stays open.
                    if ((ShareScreenshotWnd.this.shareFile.isExternal() && !ShareScreenshotWnd.this.shareFile.isDeletable())
                            || !ShareScreenshotWnd.this.shareFile.delete()) {
                        ToastHelper.showToast(1, ShareScreenshotWnd.this,
                            ShareScreenshotWnd.this.getString(R.string.del_screenshot_error,
                                ShareScreenshotWnd.this.shareFile.getPath()));
                    } else {
                        // A failure to cancel the notification is swallowed, so the window still
                        // closes after a successful delete.
                        try {
                            final NotificationManager nm = (NotificationManager) ShareScreenshotWnd.this
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                            if (null != nm) {
                                final int notificationId = ShareScreenshotWnd.this.fromSave
                                    ? 1001 : 1002;
                                nm.cancel(notificationId);
                            }
                        } catch (final Exception ignore) {
                        }
                        ShareScreenshotWnd.this.finish();
                    }
                }
            });
        } else {
            delBtn.setEnabled(false);
        }

        this.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // When an ad is shown, the window is not finished by this click.
                if (!AppEventBus.getAdManager().tryShow(ShareScreenshotWnd.this)) {
                    ShareScreenshotWnd.this.finish();
                }
            }
        });

        final AppEventBus am = AppEventBus.getAdManager();
        final AdManagerObserver observer = new AdManagerObserver(am, this);
        final MutableScatterSet<ObserverRegistry.Entry> entries = ObserverRegistry.ENTRIES;
        // INITIALIZED is the lowest state above DESTROYED, so this check passes unless the
        // lifecycle is already destroyed.
        if (this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
            // Launched in the lifecycle scope, so the observer task is cancelled when the window
            // is destroyed.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ObserveTask(this, observer, true, true, am, null));
        }
    }

    @Override
    public final void setSuspended(boolean suspended) {
    }

    @Override
    public final void onDismissed() {
    }

    @Override
    public final void onDestroy() {
        // Detaches this window from the ad manager so its listener does not outlive the activity.
        AppEventBus.getAdManager().removeListener(this);
        super.onDestroy();
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        // Runs only when the count is 1, so registration and the delayed launch happen once per
        // instance, not on every resume.
        if (this.GetResumeFragmentsCalledCount() == 1) {
            AppEventBus.register(this);
            final LaunchReviewOwner owner = LaunchReviewOwner.INSTANCE;
            final DelayedLaunch task = new DelayedLaunch(0L, this, null);
            final Lifecycle.State state = Lifecycle.State.RESUMED;
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new LaunchWhenState(state, this, null, task));
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != this.shareFile) {
            // Only the URI is saved, under the same "fn" key that onCreate reads back.
            outState.putParcelable("fn", this.shareFile.getUri());
        }
    }

    /**
     * Starts the window for result with request code 11, passing the file's URI as "fn" and "sov"
     * as true.
     */
    public static void launch(blBaseGgFrgWnd hostWnd, DocFile shareFile) {
        final Intent intent = new Intent(hostWnd, ShareScreenshotWnd.class);
        intent.putExtra("fn", shareFile.getUri());
        intent.putExtra("sov", true);
        hostWnd.startActivityForResult(intent, 11);
    }
}
