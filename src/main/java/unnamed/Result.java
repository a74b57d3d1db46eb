/*
 * Marks a failed outcome in a value held as a plain Object: a failure is wrapped in Failure, and
 * exceptionOrNull tells the two cases apart.
 */
package unnamed;

import java.io.Serializable;

public final class Result<T> implements Serializable {
    /**
     * Returns the wrapped throwable for a Failure and null for any other object, null included.
     */
    public static final Throwable exceptionOrNull(final Object o) {
        if (o instanceof Failure) {
            return ((Failure) o).exception;
        }
        return null;
    }

    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(final Throwable exception) {
            this.exception = exception;
        }

        @Override
        public final boolean equals(final Object o) {
            // Equality goes through the wrapped throwables, so two Failure objects around the same
            // throwable are equal.
            return o instanceof Failure && ObjectUtils.areEqual(this.exception, ((Failure) o).exception);
        }

        @Override
        public final int hashCode() {
            return this.exception.hashCode();
        }

        @Override
        public final String toString() {
            return "Failure(" + this.exception + ')';
        }
    }
}
