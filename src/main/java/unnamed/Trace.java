/*
 * Gathers static helpers for an Android app. They convert integer codes to and from WorkManager
 * network types, backoff policies and work states, load interpolators (with an XML fallback before
 * Lollipop), decode a downscaled bitmap, check the trace state through reflection, read
 * content-URI triggers back from bytes, pick a save folder and check camera zoom support. A
 * message path shares static state: showToast either fills a registered container and text view
 * and schedules hideMessage on the main looper, or falls back to a system toast that hideMessage
 * can later cancel. showCaptureNotification posts a notification for a captured image or video
 * with view, share and launch actions.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.PointF;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Property;
import android.util.Xml;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.vectordrawable.graphics.drawable.PathInterpolatorCompat;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.WorkInfo.State;

import com.lorsaza.gphone.aCompassPlus.MainApp;
import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;
import com.lorsaza.gphone.base.content.blFileProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;


public final class Trace {

    public static ExecutorService backgroundExecutor;
    public static ExecutorService ioExecutor;

    /**
     * Cached by isTracingEnabled from the TRACE_TAG_APP field, read once through reflection
     * together with isTagEnabledMethod.
     */
    public static long appTraceTag;
    /**
     * Stays null until the platform's isEnabled call fails. Once set, isTracingEnabled skips the
     * direct call and always goes through reflection.
     */
    public static Method isTagEnabledMethod;

    /**
     * Maps integer codes 0 to 4 onto NetworkType in a fixed order. Any other value throws
     * IllegalArgumentException, so stored codes must stay in that range.
     */
    public static NetworkType toNetworkType(final int networkType) {
        switch (networkType) {
            case 0:
                return NetworkType.NOT_REQUIRED;
            case 1:
                return NetworkType.CONNECTED;
            case 2:
                return NetworkType.UNMETERED;
            case 3:
                return NetworkType.NOT_ROAMING;
            case 4:
                return NetworkType.METERED;
            default:
                throw new IllegalArgumentException("Could not convert " + networkType + " to NetworkType");
        }
    }

    /**
     * Only 0 (exponential) and 1 (linear) are accepted. Every other code throws
     * IllegalArgumentException.
     */
    public static BackoffPolicy toBackoffPolicy(final int backoffPolicy) {
        switch (backoffPolicy) {
            case 0:
                return BackoffPolicy.EXPONENTIAL;
            case 1:
                return BackoffPolicy.LINEAR;
            default:
                throw new IllegalArgumentException("Could not convert " + backoffPolicy
                        + " to BackoffPolicy");
        }
    }

    /**
     * Divides each of the first three components by the vector's Euclidean length; extra elements
     * are ignored. For example, (3, 0, 4) has length 5 and becomes (0.6, 0, 0.8). A zero-length
     * vector gives NaN components, because float division by zero does not throw.
     */
    public static float[] normalize(final float[] rectVec) {
        final float length = Matrix.length(rectVec[0], rectVec[1], rectVec[2]);
        return new float[] {
                rectVec[0] / length,
                rectVec[1] / length,
                rectVec[2] / length
        };
    }

    public static int getCameraCount() {
        // Camera.getNumberOfCameras exists only from Gingerbread on. Older devices are assumed to
        // have exactly one camera.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // CameraHolder.getInstance is called for its side effect before the count is read. Its
            // return value is discarded.
            CameraHolder.getInstance();
            return Camera.getNumberOfCameras();
        }
        else {
            return 1;
        }
    }

    /**
     * Reads child elements until the END_TAG at the parser's starting depth, or until the end of
     * the document. Each recognised START_TAG replaces the result, so the last interpolator
     * element wins. The result is null when there are no child elements, and an unknown element
     * name throws RuntimeException.
     */
    public static Interpolator parseInterpolator(Context context, XmlPullParser parser)
            throws XmlPullParserException, IOException {
        Interpolator interpolator = null;
        int depth = parser.getDepth();
        int type;
        // The depth check keeps the loop going past END_TAGs of nested elements. It stops only at
        // the end tag that closes the element the parser was on when called.
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            AttributeSet attrs = Xml.asAttributeSet(parser);
            String name = parser.getName();
            if (name.equals("linearInterpolator")) {
                interpolator = new LinearInterpolator();
            } else if (name.equals("accelerateInterpolator")) {
                interpolator = new AccelerateInterpolator(context, attrs);
            } else if (name.equals("decelerateInterpolator")) {
                interpolator = new DecelerateInterpolator(context, attrs);
            } else if (name.equals("accelerateDecelerateInterpolator")) {
                interpolator = new AccelerateDecelerateInterpolator();
            } else if (name.equals("cycleInterpolator")) {
                interpolator = new CycleInterpolator(context, attrs);
            } else if (name.equals("anticipateInterpolator")) {
                interpolator = new AnticipateInterpolator(context, attrs);
            } else if (name.equals("overshootInterpolator")) {
                interpolator = new OvershootInterpolator(context, attrs);
            } else if (name.equals("anticipateOvershootInterpolator")) {
                interpolator = new AnticipateOvershootInterpolator(context, attrs);
            } else if (name.equals("bounceInterpolator")) {
                interpolator = new BounceInterpolator();
            } else if (name.equals("pathInterpolator")) {
                // The path interpolator is given the parser itself so that it can read its own
                // attributes at the current position.
                interpolator = new PathInterpolatorCompat(context, attrs, parser);
            } else {
                throw new RuntimeException("Unknown interpolator name: "
                        + parser.getName());
            }
        }
        return interpolator;
    }

    /**
     * From Lollipop on, the platform loader handles every resource ID. Below that, the three
     * material curve IDs are mapped to androidx ports, and any other ID is parsed from its XML by
     * parseInterpolator.
     */
    public static Interpolator loadInterpolator(Context context, int resId) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return AnimationUtils.loadInterpolator(context, resId);
        }
        else {
            XmlResourceParser parser = null;
            if (resId == android.R.interpolator.fast_out_linear_in) {
                return new FastOutLinearInInterpolator();
            }
            if (resId == android.R.interpolator.fast_out_slow_in) {
                return new FastOutSlowInInterpolator();
            }
            if (resId == android.R.interpolator.linear_out_slow_in) {
                return new LinearOutSlowInInterpolator();
            }
            try {
                parser = context.getResources().getAnimation(resId);
                return parseInterpolator(context, parser);
            } catch (XmlPullParserException ex) {
                Resources.NotFoundException rnf =
                        new Resources.NotFoundException("Can't load animation resource ID #0x" +
                                Integer.toHexString(resId));
                rnf.initCause(ex);
                throw rnf;
            } catch (IOException ex) {
                Resources.NotFoundException rnf =
                        new Resources.NotFoundException("Can't load animation resource ID #0x" +
                                Integer.toHexString(resId));
                rnf.initCause(ex);
                throw rnf;
            } finally {
                // The parser is closed in finally, so it is released whether parsing returns,
                // throws, or hits an early return.
                if (parser != null) parser.close();
            }
        }
    }

    /**
     * The inverse of intToWorkState. The numbers 0 to 5 must stay matched in both switches, or
     * stored states will read back as the wrong values.
     */
    public static int stateToInt(State state) {
        switch (state) {
            case ENQUEUED:
                return 0;
            case RUNNING:
                return 1;
            case SUCCEEDED:
                return 2;
            case FAILED:
                return 3;
            case BLOCKED:
                return 4;
            case CANCELLED:
                return 5;
            default:
                // This should never happen.
                throw new IllegalArgumentException("Could not convert " + state + " to int");
        }
    }

    public static State intToWorkState(int value) {
        switch (value) {
            case 0:
                return State.ENQUEUED;
            case 1:
                return State.RUNNING;
            case 2:
                return State.SUCCEEDED;
            case 3:
                return State.FAILED;
            case 4:
                return State.BLOCKED;
            case 5:
                return State.CANCELLED;
            default:
                throw new IllegalArgumentException(
                        "Could not convert " + value + " to State");
        }
    }

    /**
     * Synchronized on the Trace class, together with isAvailable, so calls from both methods into
     * Log2 never overlap.
     */
    public static synchronized boolean reportError(Context context, String message, Throwable t) {
        return Log2.logError(context, message, t);
    }

    public static synchronized boolean isAvailable(Context context,
                                                   String errFn) {
        return Log2.log(context, errFn);
    }

    /**
     * Decodes in two passes. The first reads only the bounds, and the second decodes with a
     * power-of-two inSampleSize chosen so the longer side ends up near 128 pixels. Returns null if
     * the bounds pass finds no positive width and height.
     */
    public static Bitmap loadScaledBitmap(final Context context, Uri sourceUri) throws IOException {
        InputStream stream = context.getContentResolver().openInputStream(sourceUri);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
        // allocating pixels. The stream is then used up, which is why a second stream is opened
        // for the real decode.
        BitmapFactory.decodeStream(stream, null, opts);
        stream.close();

        if (opts.outWidth <= 0 || opts.outHeight <= 0)
            return null;

        double finalDimension = 128;
        int requiredSize = opts.outHeight > opts.outWidth ? opts.outHeight : opts.outWidth;

        double scaleFactor = 1.0;
        if (requiredSize > finalDimension) {
            // Example: a 1000x600 image gives requiredSize 1000 and a scaleFactor of 7.8125.
            // Images of 128 pixels or smaller keep a factor of 1.0.
            scaleFactor = requiredSize / finalDimension;
        }

        opts = new BitmapFactory.Options();
        // Continuing the example: floor(7.8125) is 7, and highestOneBit(7) is 4. The image is
        // therefore decoded at about 250x150, so it never falls below 128 on its longer side. The
        // zero check below can only matter when floor gives 0, and it keeps inSampleSize at least
        // 1.
        int powerOfTwoFactor = Integer.highestOneBit((int) Math.floor(scaleFactor));
        if (powerOfTwoFactor == 0) {
            powerOfTwoFactor = 1;
        }

        opts.inSampleSize = powerOfTwoFactor;
        opts.inDither = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        stream = context.getContentResolver().openInputStream(sourceUri);
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, opts);
        stream.close();
        return bitmap;
    }

    /**
     * Tries the platform's isEnabled call first. If that method or class is missing, it falls back
     * from Jelly Bean MR2 on to reflecting isTagEnabled with the app trace tag. On older releases,
     * or after a reflection failure, the result stays false.
     */
    @SuppressLint("NewApi")
    public static boolean isTracingEnabled() {
        boolean result = false;
        try {
            if(isTagEnabledMethod == null)
                return android.os.Trace.isEnabled();
        }
        catch (NoSuchMethodError noSuchMethodError) {
        }
        catch (NoClassDefFoundError noClassError) {
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                if (isTagEnabledMethod == null) {
                    Class traceClass = android.os.Trace.class;
                    appTraceTag = traceClass.getField("TRACE_TAG_APP").getLong(null /* obj */);
                    isTagEnabledMethod = traceClass.getMethod("isTagEnabled", Long.TYPE);
                }

                result = (Boolean) isTagEnabledMethod.invoke(null /* obj */, appTraceTag);
            }
            catch (Exception ex) {
                // Only a failure raised inside isTagEnabled itself is rethrown, unwrapped when it
                // is already a RuntimeException. Lookup and access exceptions are swallowed and
                // leave the result false.
                if (ex instanceof InvocationTargetException) {
                    Throwable cause = ex.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    else {
                        throw new RuntimeException(cause);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Expects the bytes of an ObjectOutputStream holding an int count followed by that many pairs
     * of a UTF string URI and a boolean descendants flag. A null array or a count of zero or less
     * gives an empty set. On an IOException, the triggers read so far are kept and returned.
     */
    public static Set<Constraints.ContentUriTrigger> deserializeTriggers(final byte[] deviceMotionTriggerBin) {
        // LinkedHashSet keeps the triggers in the order they were written and drops any that
        // compare equal.
        Set<Constraints.ContentUriTrigger> result = new LinkedHashSet<>();
        if(deviceMotionTriggerBin == null) {
            return result;
        }

        ByteArrayInputStream bis = new ByteArrayInputStream(deviceMotionTriggerBin);
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(bis);
            int count = in.readInt();
            while(count > 0) {
                Uri uri = Uri.parse(in.readUTF());
                boolean forDescendants = in.readBoolean();
                Constraints.ContentUriTrigger trigger = new Constraints.ContentUriTrigger(uri, forDescendants);
                result.add(trigger);

                count--;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            try {
                bis.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Chooses the save location in three steps. On scoped-storage SDKs with no save_to_sd_path
     * preference, it uses a Screenshot folder in the app's external files area. Otherwise, if
     * saving to the gallery is enabled, it uses the public Pictures folder for images or the
     * Movies folder for videos. In all other cases it uses the folder chosen in preferences.
     */
    public static DocumentFileEntry getSaveDirectory(final Context context, final boolean isImage) {
        /* Get base directory. */
        if (PrefWnd.isScopedStorageSdk() && TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(context).getString("save_to_sd_path", null))) {
            /* App private area */
            File filesDir = context.getExternalFilesDir(null);
            File device;
            // getExternalFilesDir returns null when external storage is not available. In that
            // case the method returns null instead of building a file under a missing parent.
            if (filesDir == null) {
                device = null;
            } else {
                device = new File(filesDir, "Screenshot");
            }
            if (device == null) {
                return null;
            }
            return new DocumentFileEntry(DocumentFile.fromFile(device));
        }
        if (PrefWnd.isSaveToGallery(context)) {
            return new DocumentFileEntry(DocumentFile.fromFile(Environment.getExternalStoragePublicDirectory(isImage ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES)));
        }
        /* User define. */
        return PrefWnd.getSaveFolder(context);
    }

    /**
     * Returns true only if there is a camera session, it returns parameters, zoom is reported as
     * supported, and the list of zoom ratios is non-empty.
     */
    public static boolean supportsZoom(final CameraHolder activity) {
        final CameraHost.CameraProxy cameraFacade = activity.session;

        if(cameraFacade != null) {
            final Camera.Parameters parm = cameraFacade.getParameters();

            if(parm != null) {
                if (parm.isZoomSupported()) {
                    return parm.getZoomRatios() != null && parm.getZoomRatios().size() > 0;
                }
            }
        }

        return false;
    }

    /**
     * Created lazily on the main looper. Message 100 is the pending auto-hide, and it is removed
     * at the start of each showToast so that a new message resets the timer.
     */
    public static Handler hideHandler;
    /**
     * The message and container views are held weakly, so a registered popup does not keep its
     * views alive. Once they are collected, showToast falls back to a system toast.
     */
    public static WeakReference<TextView> messageViewRef;
    public static WeakReference<View> containerViewRef;
    /**
     * Holds the last fallback toast so that hideMessage can cancel it.
     */
    public static WeakReference<Toast> toastRef;

    /**
     * A duration of Integer.MAX_VALUE keeps the popup shown until hideMessage is called.
     * LENGTH_SHORT hides it after 3000 ms, and any other value after 5000 ms. On the toast
     * fallback, MAX_VALUE and LENGTH_LONG both become LENGTH_LONG, and every other value becomes
     * LENGTH_SHORT.
     */
    public static void showToast(final Context context, String msg, int duration) {
        View containerView = null;
        TextView messageView = null;
        if(containerViewRef != null && messageViewRef != null) {
            containerView = containerViewRef.get();
            messageView = messageViewRef.get();
        }
        if(hideHandler != null) {
            hideHandler.removeMessages(100);
        }

        if(containerView == null || messageView == null) {
                /* No popup view. Use toast. */
            duration = duration == Toast.LENGTH_LONG ||
                    duration == Integer.MAX_VALUE ? Toast.LENGTH_LONG
                    : Toast.LENGTH_SHORT;
            ToastHelper.showToast(duration, context, msg);
            Toast toast = ToastHelper.lastToast;
            if(toast != null) {
                toastRef = new WeakReference<Toast>(toast);
            }
            return;
        }

        // Reads the weak references again right before using the views. If either view has been
        // collected in the meantime, nothing is shown.
        if(containerViewRef != null && messageViewRef != null) {
                    containerView = containerViewRef.get();
                    messageView = messageViewRef.get();
        }
        if(containerView == null || messageView == null) {
            return;
        }

        containerView.setVisibility(View.VISIBLE);
        messageView.setText(msg);

        if(duration != Integer.MAX_VALUE) {
            if(hideHandler == null) {
                hideHandler = new Handler(Looper.getMainLooper(), message -> { hideMessage(); return true; });
            }
            hideHandler.sendEmptyMessageDelayed(100, duration == Toast.LENGTH_SHORT ? 3000 : 5000);
        }
    }

    /**
     * Cancels the last fallback toast, if it still exists, and hides the popup container. Either
     * part is skipped on its own when its reference is unset or has been collected.
     */
    public static void hideMessage() {
        if(toastRef != null) {
            Toast oldToast = toastRef.get();
            if(oldToast != null) {
                oldToast.cancel();
                toastRef = null;
            }
        }
        if(containerViewRef != null) {
            View containerView = containerViewRef.get();
            if(containerView != null) {
                containerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passing a null type converter lets ObjectAnimator feed the points along the path directly
     * into the PointF property.
     */
    public static <T> ObjectAnimator ofPointF(T target, Property<T, PointF> property, Path path) {
        return ObjectAnimator.ofObject(target, property, null, path);
    }

    /**
     * Builds and shows the notification for a captured screenshot or video.
     */
    public static void showCaptureNotification(final Context context,
                                               Uri resultUri,
                                               final Bitmap capturingBitmap,
                                               final boolean video) {
        // The view and share intents both get URI grants, so the app opened from the notification
        // can read the result.
        Intent intentAction = new Intent(Intent.ACTION_VIEW);
        intentAction.setDataAndType(resultUri, video ? "video/mp4" : "image/jpeg");
        blFileProvider.grantUriPermissions(context, intentAction, resultUri);
        // All three PendingIntents use request code 0 with FLAG_UPDATE_CURRENT. They stay separate
        // because their intents differ in action or data: view, share chooser and app launch.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentAction, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        intentAction = new Intent(Intent.ACTION_SEND);
        intentAction.setDataAndType(resultUri, video ? "video/mp4" : "image/jpeg");
        intentAction.putExtra(Intent.EXTRA_STREAM, resultUri);
        blFileProvider.grantUriPermissions(context, intentAction, resultUri);
        final PendingIntent pendingShareIntent = PendingIntent.getActivity(context, 0, Intent.createChooser(intentAction, null), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        final Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final PendingIntent pendingStartIntent = PendingIntent.getActivity(context, 0, start, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // A fixed ID per capture kind, so a new screenshot replaces the previous screenshot
        // notification and a new video replaces the previous video notification.
        final int notyId = video ? 1002 : 1001;
        String title = context.getString(video ? R.string.noty_video_captured_title : R.string.noty_screen_captured_title);
        String msg = context.getString(video ? R.string.noty_video_captured_desc : R.string.noty_screen_captured_desc);
        String shareText = context.getString(R.string.bl_menu_share);

        /* Generates the new notification. */
        final NotificationCompat.Builder notyBuild =
                new NotificationCompat.Builder(context,
                        NotificationSettings.NotificationChannels.ensureChannel(context, "bl_misc", null));
        notyBuild.setContentTitle(title);
        notyBuild.setContentText(msg);
        long now = System.currentTimeMillis();
        notyBuild.setWhen(now);
        notyBuild.setShowWhen(true);
        notyBuild.setSmallIcon(video ? 2131230913 : 2131230911);
        notyBuild.setColor(context.getResources().getColor(R.color.color_primary));
        notyBuild.setContentIntent(pendingIntent);
        notyBuild.setAutoCancel(true);
        notyBuild.addAction(2131230912, shareText, pendingShareIntent);
        notyBuild.addAction(2131230910, ((MainApp) MainApp.getInstance()).getAppName(((MainApp) MainApp.getInstance()).proVersion), pendingStartIntent);
        if(capturingBitmap != null) {
            //capture thumbnail
            Bitmap bitmap = capturingBitmap;
            final int w = bitmap.getWidth();
            final int h = bitmap.getHeight();
            int x;
            int y;
            int size;
            // Center-crops a square from the capture for the large icon. Example: 1920x1080 gives
            // a size of 1080, x = (1920 - 1080) / 2 = 420, and y = 0.
            if(w > h) {
                size = h;
                x = (w - h) / 2;
                y = 0;
            }
            else {
                size = w;
                x = 0;
                y = (h - w) / 2;
            }
            Bitmap thumbnail = Bitmap.createBitmap(bitmap, x, y, size, size, null, true);
            notyBuild.setLargeIcon(thumbnail);
        }

        /* Injects the new notification. */
        try {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Any exception while posting the notification is ignored, so a failure here never
            // reaches the caller.
            notificationManager.notify(notyId, notyBuild.build());
        }
        catch (Exception e) {
        }

        // When no bitmap was supplied, a UriOpenTask for the result is scheduled 1000 ms later. It
        // holds the context only weakly, so the delay does not keep the context alive.
        if(capturingBitmap == null) {
            WeakReference<Context> contextRef = new WeakReference<Context>(context);
            MainThreadRunner.runDelayed(new UriOpenTask(contextRef, video, resultUri), 1000);
        }
    }
}
