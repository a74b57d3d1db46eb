/*
 * Property reference base whose computeReflected returns the object itself. release throws for
 * synthetic Java properties and throws ReflectionUnavailableError when getReflected yields this
 * same object; otherwise it passes release to the reflected property.
 */
package unnamed;

public abstract class ReflectionPropertyBase extends ReflectedMember implements ChangeListener {
    @Override
    public final Listener computeReflected() {
        return this;
    }

    @Override
    public final void release() {
        if (syntheticJavaProperty) {
            throw new UnsupportedOperationException("Kotlin reflection is not yet supported for synthetic Java properties");
        }
        Listener listener = getReflected();
        if (listener == this) {
            throw new ReflectionUnavailableError("Kotlin reflection implementation is not found at runtime. Make sure you have kotlin-reflect.jar in the classpath");
        }
        ((ChangeListener) (ReflectedProperty) listener).release();
    }

    @Override
    public final Object invoke(final Object arg1) {
        ((PropertyRef) this).release();
        throw null;
    }

    public ReflectionPropertyBase(Object receiver, Class owner, String name, String signature,
                                  int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
