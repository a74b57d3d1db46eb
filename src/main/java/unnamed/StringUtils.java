/*
 * String helpers: a case-insensitive equality that accepts null, a blank test, and a literal
 * replace-all.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public class StringUtils extends UtilsBase {
    public static boolean equalsIgnoreCaseNullSafe(String a, String b) {
        // Two nulls are equal; a null against a non-null is unequal in either order.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * A null string throws NullPointerException; an empty string counts as blank.
     */
    public static boolean isBlank(String str) {
        int length = str.length();
        boolean blank = true;
        if (length != 0) {
            IntSequence indices = new IntSpan(0, str.length() - 1, 1);
            if (!(indices instanceof Collection) || !((Collection) indices).isEmpty()) {
                Iterator iterator = indices.iterator();
                char charAt;
                do {
                    if (!((RangeIterator) iterator).hasNext) {
                        return blank;
                    }
                    charAt = str.charAt(((IntCursor) iterator).nextInt());
                } while (Character.isWhitespace(charAt) || Character.isSpaceChar(charAt));
                blank = false;
            }
        }
        return blank;
    }

    public static String replace(String input, String target, String replacement) {
        int start = StringUtils2.indexOfFrom(0, input, target, false);
        if (start < 0) return input;

        // Uses a step of at least 1 so that an empty target still advances: replacing "" in "ab"
        // with "+" gives "+a+b+".
        int targetLength = Math.max(target.length(), 1);
        int capacity = input.length() - target.length() + replacement.length();
        // The capacity is negative only when the int sum overflows, since a match means target
        // fits inside input.
        if (capacity < 0) {
            throw new OutOfMemoryError();
        }
        StringBuilder sb = new StringBuilder(capacity);

        int i = 0;
        // Example: in "a-b-c", replacing "-" with "+", the matches at 1 and 3 append "a+" and
        // "b+", and the tail "c" then gives "a+b+c".
        do {
            sb.append(input, i, start).append(replacement);
            i = start + target.length();

            // Stops once a match sits at the end of the input, as happens with an empty target, so
            // the search never runs past the input.
            if (start >= input.length()) break;

            start = StringUtils2.indexOfFrom(start + targetLength, input, target, false);
        } while (start > 0);

        return sb.append(input, i, input.length()).toString();
    }
}
