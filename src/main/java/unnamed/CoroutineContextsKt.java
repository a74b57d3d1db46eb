/*
 * Builds the context for a new coroutine by merging a scope's context with an added context, and
 * finds the undispatched caller frame that must save thread context. mergeContexts first folds
 * each side with OrPredicate to one boolean; when both are false a plain plus is enough. Otherwise
 * the left side is folded through the mergeContexts lambda, which takes clashing keys out of a
 * shared ValueHolder of the right side, and whatever remains on the right is appended last.
 * newCoroutineContext then adds the default dispatcher unless an interceptor is already present.
 */
package unnamed;

public final class CoroutineContextsKt {

    // Adds each element of the left context, copying or merging scoped elements with the leftover right context
    public static final class mergeContexts extends Lambda implements Function2 {
        /**
         * Right-hand context still to be added; it is shared with the outer mergeContexts, which
         * appends whatever is left after the fold, so keys removed here are not added twice.
         */
        public final ValueHolder<CoroutineContext> leftoverContext;
        /**
         * When true, a scoped element whose key exists only on the left is added as a copy instead
         * of being reused.
         */
        public final boolean isNewCoroutine;

        public mergeContexts(ValueHolder valueHolder, boolean z) {
            super(2);
            this.leftoverContext = valueHolder;
            this.isNewCoroutine = z;
        }

        @Override
        public final Object invoke(Object coroutineContext, Object element) {
            CoroutineContext plus;
            CoroutineContext coroutineContext2 = (CoroutineContext) coroutineContext;
            CoroutineContext.Element element2 = (CoroutineContext.Element) element;
            if (!(element2 instanceof ScopedContext)) {
                plus = coroutineContext2.plus(element2);
            } else if (this.leftoverContext.value.get(element2.getKey()) == null) {
                ScopedContext coroutineContext3 = (ScopedContext) element2;
                plus = coroutineContext2.plus(this.isNewCoroutine ? coroutineContext3.copy() : coroutineContext3);
            } else {
                // Both sides hold this key. The right element is dropped from the leftover so the
                // final plus cannot add it back, and it is merged into the left element's child
                // instead.
                ValueHolder<CoroutineContext> valueHolder = this.leftoverContext;
                CoroutineContext.Element rightElement = valueHolder.value.get(element2.getKey());
                valueHolder.value = valueHolder.value.minusKey(element2.getKey());
                plus = coroutineContext2.plus(((ScopedContext) element2).mergeForChild(rightElement));
            }
            return plus;
        }
    }

    public static final CoroutineContext newCoroutineContext(CoroutineScope coroutineScope, CoroutineContext coroutineContext) {
        // Passes true, so scoped elements taken from the scope are copied for the new coroutine.
        CoroutineContext mergeContexts = mergeContexts(coroutineScope.getCoroutineContext(), coroutineContext, true);
        DefaultDispatcher defaultDispatcher = DispatcherDefaults.DEFAULT;
        // The default dispatcher is added only when the result is not that dispatcher itself and
        // holds no interceptor element, so a dispatcher already in either context is kept.
        return (mergeContexts == defaultDispatcher || mergeContexts.get(Interception.Key.INSTANCE) != null) ? mergeContexts : mergeContexts.plus(defaultDispatcher);
    }

    /**
     * Returns null unless the continuation is a stack frame and the context holds the
     * HardReference element. The search begins at the continuation's caller, not at the
     * continuation itself, and a found caller stores the context and value before it is returned.
     */
    public static final UndispatchedCaller<?> findUndispatchedCaller(Continuation2<?> continuation, CoroutineContext coroutineContext, Object obj) {
        UndispatchedCaller caller = null;
        if (!(continuation instanceof CoroutineStackFrame)) {
            return null;
        }
        if (coroutineContext.get(HardReference.INSTANCE) != null) {
            CoroutineStackFrame frame = (CoroutineStackFrame) continuation;
            // Walk up the caller frames until a dispatched frame ends the search or an undispatched caller is found
            while (!(frame instanceof DispatchedFrame)) {
                frame = frame.getCallerFrame();
                if (frame == null) {
                    break;
                }
                if (frame instanceof UndispatchedCaller) {
                    caller = (UndispatchedCaller) frame;
                    break;
                }
            }
            if (caller != null) {
                caller.saveThreadContext(coroutineContext, obj);
            }
            return caller;
        }
        return caller;
    }

    public static final CoroutineContext mergeContexts(CoroutineContext context, CoroutineContext coroutineContext, boolean z) {
        // Each side is folded from false with OrPredicate, giving one flag per context.
        boolean booleanValue = (Boolean) context.fold(false, OrPredicate.INSTANCE);
        boolean booleanValue2 = (Boolean) coroutineContext.fold(false, OrPredicate.INSTANCE);
        if (!booleanValue && !booleanValue2) {
            return context.plus(coroutineContext);
        }
        ValueHolder valueHolder = new ValueHolder();
        valueHolder.value = coroutineContext;
        EmptyCoroutineContext emptyCoroutineContext = EmptyCoroutineContext.INSTANCE;
        CoroutineContext fold = (CoroutineContext) context.fold(emptyCoroutineContext, new mergeContexts(valueHolder, z));
        if (booleanValue2) {
            // Scoped elements left on the right, whose keys the left never had, are copied before
            // being appended.
            valueHolder.value = ((CoroutineContext) valueHolder.value).fold(emptyCoroutineContext, ContextCopier.INSTANCE);
        }
        return fold.plus((CoroutineContext) valueHolder.value);
    }
}
