/*
 * Opens a link, first trying a Custom Tab themed with the app's primary colors and otherwise a
 * plain VIEW intent. Any exception on the Custom Tab path drops to the fallback. If the fallback
 * also throws, an error dialog says no app was found and false is returned.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.lorsaza.gphone.aCompassPlus.R;

public final class UrlOpener {

    public static boolean openUrl(Activity ctx, Uri uri) {
        // A null ctx fails this test and goes straight to the fallback, where the resulting
        // exception returns false without a dialog.
        if (ctx instanceof Activity) {
            CustomTabsIntent tabsIntent;
            Intent intent;
            String packageName;
            try {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

                int color;
                color = ThemeUtils.getThemeColor(ctx, R.attr.colorPrimary, 0);
                if (color != 0) {
                    // OR-ing with 0xff000000 forces full opacity, so 0x00336699 becomes
                    // 0xff336699. A result of 0, which is also the default passed in, leaves the
                    // toolbar uncolored.
                    builder.setToolbarColor(color | 0xff000000);
                }

                color = ThemeUtils.getThemeColor(ctx, R.attr.colorPrimaryDark, 0);
                if (color != 0) {
                    builder.setSecondaryToolbarColor(color);
                }

                tabsIntent = builder.build();
                intent = tabsIntent.intent;
                // These extras go on the built intent, the one that is started below.
                intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY",
                        CustomTabsIntent.SHOW_PAGE_TITLE);
                intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
                packageName = AppUtils.getCustomTabsPackage(ctx);
                intent = tabsIntent.intent;
                // If no Custom Tabs package is found, the intent stays unbound and the system
                // resolves the handler.
                if (!TextUtils.isEmpty(packageName)) {
                    intent.setPackage(packageName);
                }
                intent.setData(uri);
                // The builder's start animation bundle is passed as the start options.
                ContextCompat.startActivity(ctx, intent, tabsIntent.startAnimationBundle);
                return true;
            } catch (Exception e) {
                // Fall back to a plain VIEW intent below.
            }
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            if (ctx instanceof android.app.Activity) {
                OkDialogFragment.show(ctx, ctx.getString(R.string.bl_error), ctx.getString(R.string.bl_no_app_found));
            }
            return false;
        }
    }
}
