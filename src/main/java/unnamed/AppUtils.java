package unnamed;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.JobKt;

/**
 * Static helpers shared by the whole app.
 */
public class AppUtils {
    /** False once the activity has saved its state, when a fragment commit would throw. */
    public static boolean canCommitState(FragmentActivity activity) {
        return !activity.isFinishing() && !activity.getSupportFragmentManager().isStateSaved();
    }

    /** Cancels the job of context, if it has one, with the given cause. */
    public static void handleException(CoroutineContext context, CancellationException cause) {
        JobKt.cancel(context, cause);
    }

    /** The first row's value of column for uri from its provider; null when there is none or the query fails. */
    public static String queryString(android.content.Context context, android.net.Uri uri, String column) {
        android.database.Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // no value
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** Upper-case hex MD5 of the text's UTF-8 bytes (32 digits); null when MD5 is unavailable. */
    public static String digestHex(String text) {
        try {
            final byte[] digest = java.security.MessageDigest.getInstance("MD5")
                    .digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            final StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format(java.util.Locale.US, "%02X", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** A colour whose HSL lightness (hsl[2]) is at least one half. */
    public static boolean isLightColor(float[] hsl) {
        return hsl[2] >= 0.5f;
    }

    /** The colour with its HSL lightness scaled by factor (0..1). */
    public static int darken(int color, float factor) {
        final float[] hsl = new float[3];
        androidx.core.graphics.ColorUtils.colorToHSL(color, hsl);
        hsl[2] *= factor;
        return androidx.core.graphics.ColorUtils.HSLToColor(hsl);
    }

    /** The colour with its distance to white in HSL lightness scaled by factor (0..1). */
    public static int lighten(float factor, int color) {
        final float[] hsl = new float[3];
        androidx.core.graphics.ColorUtils.colorToHSL(color, hsl);
        hsl[2] = 1f - (1f - hsl[2]) * factor;
        return androidx.core.graphics.ColorUtils.HSLToColor(hsl);
    }

    /** Whether a fragment transaction may be committed for activity now (not finishing, state not saved). */
    public static boolean canCommit(androidx.fragment.app.FragmentActivity activity) {
        return !activity.isFinishing() && !activity.isDestroyed() && !activity.getSupportFragmentManager().isStateSaved();
    }

    /** Commits transaction now if the activity's state allows, else allowing state loss. */
    public static void commitTransaction(androidx.fragment.app.FragmentActivity activity, androidx.fragment.app.FragmentTransaction transaction) {
        if (canCommit(activity)) {
            transaction.commit();
        } else {
            transaction.commitAllowingStateLoss();
        }
    }

    /** Shows the string resId as a toast (ToastHelper); duration 0 short, 1 long. */
    public static void showToast(android.content.Context ctx, int resId, int duration) {
        ToastHelper.showToast(duration, ctx, ctx.getString(resId));
    }

    /** Whether the device's keyguard is locked, so a full-screen ad would be shown behind it. */
    public static boolean isLocked(android.content.Context ctx) {
        final android.app.KeyguardManager km = (android.app.KeyguardManager) ctx.getSystemService(android.content.Context.KEYGUARD_SERVICE);
        return null != km && km.isKeyguardLocked();
    }

    /** Upper-case hex SHA-1 of the signing certificate's bytes; null when SHA-1 is unavailable. */
    public static String getSignSHA1Digest(byte[] signature) {
        try {
            final byte[] digest = java.security.MessageDigest.getInstance("SHA-1").digest(signature);
            final StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format(java.util.Locale.US, "%02X", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return null;
        }
    }

    // (pref) members of the bug report (PrefWnd.BugReportTask) and the settings window

    /** Names an entry from a coded name: coded names are not decoded in this build, so null. */
    public static String resolveEntry(String encodedName, String key) {
        return null;
    }

    /** The first bytes of data as Base64 text, part of the report's package fingerprint. */
    public static String encodedPrefix(byte[] data) {
        return android.util.Base64.encodeToString(data, 0, Math.min(6, data.length), android.util.Base64.NO_WRAP);
    }

    /** The mode of app op 61 (turn screen on) or 63 (run in background); MODE_DEFAULT when unknown. */
    public static int checkOp(android.content.Context ctx, int op, int uid, String pkg) {
        final String name = op == 61 ? "android:turn_screen_on" : op == 63 ? "android:run_any_in_background" : null;
        final android.app.AppOpsManager aom = ctx.getSystemService(android.app.AppOpsManager.class);
        if (name == null || aom == null) {
            return android.app.AppOpsManager.MODE_DEFAULT;
        }
        try {
            return aom.unsafeCheckOpNoThrow(name, uid, pkg);
        } catch (Throwable th) {
            return android.app.AppOpsManager.MODE_DEFAULT;
        }
    }

    public static String opModeName(int mode) {
        switch (mode) {
            case android.app.AppOpsManager.MODE_ALLOWED: return "ALLOWED";
            case android.app.AppOpsManager.MODE_IGNORED: return "IGNORED";
            case android.app.AppOpsManager.MODE_ERRORED: return "ERRORED";
            case android.app.AppOpsManager.MODE_DEFAULT: return "DEFAULT";
            case android.app.AppOpsManager.MODE_FOREGROUND: return "FOREGROUND";
            default: return "UNKNOWN(" + mode + ")";
        }
    }

    public static boolean containsString(String[] items, String item) {
        if (items != null) {
            for (String s : items) {
                if (android.text.TextUtils.equals(s, item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The report's "app info" section: process, locale and data folder. */
    public static void appendAppInfo(android.app.Activity activity, StringBuilder sb) {
        SystemInfoDumper.appendSectionHeader(sb, "app info");
        SystemInfoDumper.appendValue(sb, "process", android.app.Application.getProcessName());
        SystemInfoDumper.appendValue(sb, "locale", LocaleHelper.localeTag(LocaleHelper.getLocale(activity)));
        SystemInfoDumper.appendValue(sb, "data dir", activity.getApplicationInfo().dataDir);
    }

    /** Shows msg as a toast (ToastHelper); duration 0 short, 1 long. */
    public static void showWaitMessage(int duration, android.content.Context ctx, String msg) {
        ToastHelper.showToast(duration, ctx, msg);
    }

    public static boolean isFinishingOrDestroyed(android.app.Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }

    /** The file's text, null when it can't be read. */
    public static StringBuilder readFile(java.io.File file) {
        try {
            return new StringBuilder(new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8));
        } catch (Exception ex) {
            return null;
        }
    }

    /** A coded text with its key: coded texts are not decoded in this build, so this gives null (callers handle it). */
    public static String decodeString(String encoded, String key) {
        return null;
    }

    /** The package of the browser that serves Custom Tabs, null when none does. */
    public static String getCustomTabsPackage(android.content.Context ctx) {
        return androidx.browser.customtabs.CustomTabsClient.getPackageName(ctx, null);
    }
}
