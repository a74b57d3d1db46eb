package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The install referrer: stored once it is read (store "_install_referrer": referrer "r", click
 * time "rc", install begin time "ib", install version "iv") and given back as its parameters.
 */
public final class AppContextUtil {
    public static final AppContextUtil instance = new AppContextUtil();
    public static final String STORE = "_install_referrer";

    public static void reportInstallReferrer(Context context, String referrer, long clickTime, long installBeginTime, String installVersion) {
        SharedPreferences.Editor e = context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit();
        e.putString("r", referrer).putLong("rc", clickTime).putLong("ib", installBeginTime).putString("iv", installVersion);
        EditorCommitter.commit(e);
    }

    /** The referrer's parameters (utm_source, utm_medium, ...), null when none is stored. */
    public static Map<String, String> getReferrerParams(Context context) {
        String referrer = context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getString("r", null);
        if (TextUtils.isEmpty(referrer)) {
            return null;
        }
        Uri uri = Uri.parse("?" + referrer);
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
