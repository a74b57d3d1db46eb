/*
 * Base for property references. invoke never returns normally: it calls cancel, and if cancel
 * returns, throw null raises NullPointerException. cancel rejects synthetic properties and a
 * reflection implementation that is this object itself. Otherwise it forwards cancel to that
 * implementation. getOwner returns this reference itself.
 */
package unnamed;

public abstract class PropertyReferenceBase extends ReferenceBase implements ValueCallback {

    public PropertyReferenceBase(Object box, Class owner, String name, String signature, int flags) {
        super(box, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object first, Object second) {
        ((PropertyAccessor) this).cancel();
        throw null;
    }

    @Override
    public final void cancel() {
        if (synthetic) {
            throw new UnsupportedOperationException("Kotlin reflection is not yet supported for synthetic Java properties");
        }
        Listener owner = getReflectionImpl();
        if (owner == this) {
            throw new ReflectionNotFoundError(
                "Kotlin reflection implementation is not found at runtime. Make sure you have kotlin-reflect.jar in the classpath");
        }
        ValueReader reader = (ValueReader) owner;

        ((ValueCallback) reader).cancel();
    }

    @Override
    public final Listener getOwner() {
        ReflectionHolder.factory.getClass();
        return this;
    }
}
