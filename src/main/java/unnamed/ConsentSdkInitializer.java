package unnamed;

import com.google.android.ump.UserMessagingPlatform;

/**
 * Lazy factory for the consent information. It is built from the application instance on first
 * access.
 */
public final class ConsentSdkInitializer extends Lambda implements Function0 {
    public static final ConsentSdkInitializer INSTANCE = new ConsentSdkInitializer(0);

    @Override
    public final Object invoke() {
        return UserMessagingPlatform.getConsentInformation(AppConfig.getInstance());
    }

    public ConsentSdkInitializer(int arity) {
        super(arity);
    }
}
