/*
 * A Function1 adapter that ignores its Boolean argument, calls the stored OnConsentDone and
 * returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ConsentLambda extends Lambda implements Function1 {
    public final ConsentHelper.OnConsentDone done;

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Boolean, or this cast throws.
        boolean p1 = ((Boolean) obj).booleanValue();
        this.done.onDone();
        return Unit.INSTANCE;
    }

    public ConsentLambda(ConsentHelper.OnConsentDone onConsentDone) {
        super(1);
        this.done = onConsentDone;
    }
}
