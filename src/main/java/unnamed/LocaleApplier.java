/*
 * Applies the preferred locale from LocalePrefs, but only when it differs from the current locale
 * after both are normalised. It sets the JVM default locale, writes the locale into a copy of the
 * current configuration, and pushes that copy into the application context's resources.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

public final class LocaleApplier extends ActivityTracker.CrashListener {
    public final LocaleHelper localeManager;
    public LocaleApplier(LocalePrefs mng){ super();localeManager=mng;}
    @Override
    public final void apply(){
        final Context ctx=ActivityTracker.getInstance();
        final Locale loc = localeManager.getPreferredLocale();
        if (loc != null){
            Locale now = LocaleHelper.getCurrentLocale(ctx);
            if (!LocaleHelper.isSameLocale(LocaleHelper.normalize(loc),LocaleHelper.normalize(now))){
                final Configuration cfg = new Configuration(ctx.getResources().getConfiguration());
                try {
                    // A failure to set the default locale is ignored, so the resource update still
                    // happens.
                    Locale.setDefault(loc);
                }catch (Throwable t){}
                LocaleHelper.setLocale(cfg,loc);
                String localeName="";
                try{
                    localeName = localeManager.resolveLocaleName(ctx);
                }catch (Exception ignored){}
                // An empty name, or one whose lookup threw, clears preferredLocale; a non-empty
                // name stores the locale just applied.
                if (TextUtils.isEmpty(localeName)){
                    localeManager.preferredLocale=null;
                }else{
                    localeManager.preferredLocale=loc;
                }
                Context appCtx = ctx.getApplicationContext();
                if (null != appCtx){
                    Resources rs = appCtx.getResources();
                    // The copied configuration is what reaches the app resources; a missing
                    // application context or Resources skips this step.
                    if (null != rs) rs.updateConfiguration(cfg, rs.getDisplayMetrics());
                }
            }
        }
    }
}
