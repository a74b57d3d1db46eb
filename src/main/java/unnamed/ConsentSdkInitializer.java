package unnamed;

import com.google.android.gms.internal.consent_sdk.zza;

/**
 * Lazy factory for the consent information. It is built from the application instance on first
 * access.
 */
public final class ConsentSdkInitializer extends Lambda implements Function0 {
    public static final ConsentSdkInitializer INSTANCE = new ConsentSdkInitializer(0);

    @Override
    public final Object invoke() {
        return zza.鼉(AppConfig.getInstance()).ڧ();
    }

    public ConsentSdkInitializer(int arity) {
        super(arity);
    }
}
