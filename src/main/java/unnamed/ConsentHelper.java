/*
 * Decides from the IAB TCF strings in the default SharedPreferences whether ad consent is present,
 * and starts UMP consent-info updates. requestConsentInfo marks the helper initialized, skips
 * consent entirely for the pro version and optionally resets stored consent. It then hands fresh
 * ConsentInfoListener instances to requestConsentInfoUpdate. On the pro path and on any thrown
 * error, onConsentDone is called directly. The ConsentInformation object is fetched lazily through
 * ConsentSdkInitializer on first use.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.aCompassPlus.MainApp;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ConsentHelper {
    /**
     * Set to true by every requestConsentInfo call and never cleared in the code shown here.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final Lazy consentInfo = LazyKt.lazy(ConsentSdkInitializer.INSTANCE);

    public interface ConsentDialog {
    }

    public interface OnConsentDone {
        void onDone();
    }

    public static final ConsentInformation getConsentInformation() {
        Object instance = consentInfo.getValue();
        return (ConsentInformation) instance;
    }

    // positions in the TCF bit strings are 1-based
    public static boolean isPurposeEnabled(int consent, String cStr) {
        // A string shorter than the position counts as not granted. For example, position 3 in
        // "11" is false. Position 0 would throw from charAt(-1).
        return cStr.length() >= consent && cStr.charAt(consent + -1) == '1';
    }

    /**
     * Returns true only when every purpose in purposes has consent, vendor position 755 has
     * consent, and every purpose in vendors passes the check below. Missing preference keys read
     * as empty strings, so every bit is off and the result is false. Example: with purposeConsents
     * "1011", purposes [1, 3, 4] all pass.
     */
    public static boolean hasConsentFor(Context context, List purposes, List vendors) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String purposeConsents = sp.getString("IABTCF_PurposeConsents", "");
        if (purposeConsents == null) {
            purposeConsents = "";
        }
        String purposeInterests = sp.getString("IABTCF_PurposeLegitimateInterests", "");
        if (purposeInterests == null) {
            purposeInterests = "";
        }
        String vendorConsents = sp.getString("IABTCF_VendorConsents", "");
        if (vendorConsents == null) {
            vendorConsents = "";
        }
        String vendorInterests = sp.getString("IABTCF_VendorLegitimateInterests", "");
        String interests = vendorInterests != null ? vendorInterests : "";
        boolean isVendor = isPurposeEnabled(755, vendorConsents);
        boolean isVendorIg = isPurposeEnabled(755, interests);
        Iterable purposesEnabled = (Iterable) purposes;
        boolean allPurposeEnabled = true;
        boolean needLegi = false;
        // An empty purposes collection skips the loop, so it counts as fully granted.
        if (!(purposesEnabled instanceof Collection) || !((Collection) purposesEnabled).isEmpty()) {
            Iterator iterator = purposesEnabled.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Object element = iterator.next();
                int i = ((Number) element).intValue();
                if (!isPurposeEnabled(i, purposeConsents)) {
                    allPurposeEnabled = false;
                    break;
                }
            }
        }
        // each remaining purpose needs either legitimate interest or consent
        if (allPurposeEnabled && isVendor) {
            // An empty vendors collection falls to the else branch and also counts as granted.
            Iterable itemEnabled = (Iterable) vendors;
            if (!(itemEnabled instanceof Collection) || !((Collection) itemEnabled).isEmpty()) {
                Iterator iterator2 = itemEnabled.iterator();
                while (true) {
                    if (!iterator2.hasNext()) {
                        // The loop ran out without a break, so every listed purpose passed.
                        needLegi = true;
                        break;
                    }
                    Object element2 = iterator2.next();
                    int i2 = ((Number) element2).intValue();
                    // Legitimate interest counts only when both the purpose bit and vendor 755's
                    // interest bit are set. Otherwise purpose consent is required, and a missing
                    // one breaks out with the result still false.
                    if (!isPurposeEnabled(i2, purposeInterests) || !isVendorIg) {
                        if (isPurposeEnabled(i2, purposeConsents)) {
                            if (!isVendor) {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            } else {
                needLegi = true;
            }
        }
        return needLegi;
    }

    public static final boolean hasNonPersonalizedConsent(Context context) {
        if (isGdprApplies(context)) {
            // Purposes 1, 3 and 4 need consent; 2, 7, 9 and 10 may use consent or legitimate
            // interest. Outside GDPR the answer is true.
            List asList = Arrays.asList(new Integer[]{1, 3, 4});
            List asList2 = Arrays.asList(new Integer[]{2, 7, 9, 10});
            return hasConsentFor(context, asList, asList2);
        }
        return true;
    }

    public static final boolean hasPersonalizedConsent(Context context) {
        if (isGdprApplies(context)) {
            // Same as the non-personalized check, except that only purpose 1 must have strict
            // consent.
            List asList = Collections.singletonList(1);
            List asList2 = Arrays.asList(new Integer[]{2, 7, 9, 10});
            return hasConsentFor(context, asList, asList2);
        }
        return true;
    }

    public static final boolean isGdprApplies(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as 0, so GDPR counts as not applying.
        return 1 == sp.getInt("IABTCF_gdprApplies", 0);
    }

    public static String formatError(FormError error) {
        int type = error.getErrorCode();
        // Codes 1 to 4 get names; any other code prints UNKNOWN. Example: code 2 with message
        // "offline" gives "Error INTERNET_ERROR(2), offline".
        String str = type != 1 ? type != 2 ? type != 3 ? type != 4 ? "UNKNOWN" : "TIME_OUT" : "INVALID_OPERATION" : "INTERNET_ERROR" : "INTERNAL_ERROR";
        return "Error " + str + "(" + type + "), " + error.getMessage();
    }

    public static final void requestConsentInfo(Activity activity, boolean force, final ConsentDialog view, final OnConsentDone onConsentDone) {
        initialized.set(true);
        // Pro users get no consent request: any pending toast is cancelled and onDone runs
        // immediately. A non-null view is cast to ToastCallback here.
        if (((MainApp) ActivityTracker.getInstance()).proVersion) {
            if (view != null) {
                Toast toast = ((ToastCallback) view).toast;
                if (toast != null) {
                    toast.cancel();
                }
            }
            onConsentDone.onDone();
            return;
        }
        try {
            if (force) {
                // With force, the consent information is reset and a log entry is recorded before
                // the update is requested.
                getConsentInformation().reset();
                long timeMillis = System.currentTimeMillis();
                String name = "_AdConset";
                FragmentViewProperty entry = CommCache.InstanceHolder.INSTANCE.getOrCreateEntry(name);
                EventLog.EventBuilder event = entry.new EventBuilder();
                event.addField("s2");
                event.addField("r");
                event.addTimestamp(timeMillis, "lr");
                event.addTimestamp(timeMillis, "t");
                event.setEnabled(false);
            }
            ConsentRequestParameters.Builder paramsBuilder = new ConsentRequestParameters.Builder();
            // Requests are never tagged as under the age of consent.
            paramsBuilder.setTagForUnderAgeOfConsent(false);
            ConsentRequestParameters params = paramsBuilder.build();
            ConsentInformation consentInformation = getConsentInformation();
            ConsentInfoListener listener = new ConsentInfoListener(activity, view, onConsentDone);
            // Success and failure each get their own listener instance built from the same
            // arguments.
            ConsentInfoListener errorListener = new ConsentInfoListener(activity, view, onConsentDone);
            consentInformation.requestConsentInfoUpdate(activity, params, listener, errorListener);
        } catch (Throwable e) {
            Logger2.logToFile(activity, "update consent info err", e, false);
            if (view != null) {
                String string = e.toString();
                Toast toast2 = ((ToastCallback) view).toast;
                if (toast2 != null) {
                    toast2.cancel();
                }
            }
            onConsentDone.onDone();
        }
    }
}
