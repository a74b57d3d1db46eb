/*
 * A zero-argument lambda that ConsentHelper's lazy property invokes once, returning UMP
 * ConsentInformation with the ActivityTracker instance as context.
 */
package unnamed;

import com.google.android.ump.UserMessagingPlatform;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConsentSdkInitializer extends Lambda implements Function0 {
    public static final ConsentSdkInitializer INSTANCE = new ConsentSdkInitializer(0);

    @Override
    public final Object invoke() {
        return UserMessagingPlatform.getConsentInformation(ActivityTracker.getInstance());
    }

    public ConsentSdkInitializer(int arity) {
        super(arity);
    }
}
