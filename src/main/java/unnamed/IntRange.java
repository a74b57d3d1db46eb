/*
 * Integer range from first to last inclusive, empty whenever first > last, as in EMPTY (1..0).
 */
package unnamed;

public final class IntRange extends IntProgression {

    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public IntRange(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }

    @Override
    public final boolean equals(Object obj) {
        IntRange empty;
        if (obj instanceof IntRange) {
            // Two empty ranges are equal whatever their bounds, so 1..0 equals 5..2; otherwise
            // only first and last are compared, and the step is ignored.
            if (!isEmpty() || !((IntRange) obj).isEmpty()) {
                empty = (IntRange) obj;
                if (this.first != empty.first) {
                    return false;
                } else if (this.last != empty.last) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Kept in line with equals: every empty range hashes to -1, while 2..5 gives 31*2+5 = 67.
        if (isEmpty()) {
            return -1;
        }
        return (31 * this.first) + this.last;
    }

    @Override
    public final boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public final String toString() {
        return this.first + ".." + this.last;
    }

    public final boolean contains(int value) {
        // Checks the bounds only, not the step, so an empty range contains no value.
        return this.first <= value && value <= this.last;
    }
}
