/*
 * An immutable pair of a result value and the handler to call with a Throwable if cancellation
 * arrives. Equality and hashing cover both fields.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class CompletedWithCancellation {
    public final Object result;
    /**
     * Must not be null: hashCode calls onCancellation.hashCode() without a null check, while
     * result is checked.
     */
    public final Function1<Throwable, UnitValue> onCancellation;

    public CompletedWithCancellation(Object result, Function1<? super Throwable, UnitValue> onCancellation) {
        this.result = result;
        // The unchecked cast only narrows the declared wildcard type; the handler is stored as
        // given.
        this.onCancellation = (Function1<Throwable, UnitValue>) onCancellation;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompletedWithCancellation)) {
            return false;
        }
        CompletedWithCancellation completedwithcancellation = (CompletedWithCancellation) obj;
        if (ObjectUtils.areEqual(result, completedwithcancellation.result)
            && ObjectUtils.areEqual(onCancellation, completedwithcancellation.onCancellation)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Object obj = result;
        // Combines the two hashes as 31 * hash(result) + hash(handler), with a null result
        // counting as 0.
        return ((obj == null ? 0 : obj.hashCode()) * 31) + onCancellation.hashCode();
    }

    @Override
    public final String toString() {
        return "CompletedWithCancellation(result=" + result + ", onCancellation=" + onCancellation + ')';
    }
}
