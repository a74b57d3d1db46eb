/*
 * Provides substring search, splitting and trimming for char sequences. Searches funnel through
 * indexOfFrom, which uses String.indexOf for a case-sensitive search in a String and otherwise
 * indexOfInternal, a scan over an index range using regionMatches or regionMatchesAt.
 * indexOfDefault applies a bit mask that resets arguments before calling indexOfFrom, and
 * substringAfter and contains build on it. split handles one non-empty delimiter with a direct
 * indexOf loop and sends every other case to rangesDelimitedBy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class StringUtilsKt extends StringBuilderUtils {
    /**
     * Tests start positions forward from i up to i2 (clamped to 0 and the length) or, when z2 is
     * set, backward from i down to i2 (clamped to the last index and 0), returning the first
     * position where str matches; z selects case-insensitive comparison. Example: "ab" in "xxab"
     * forward from 0 checks 0, 1, 2 and returns 2.
     */
    public static final int indexOfInternal(CharSequence charSequence, CharSequence str, int i, int i2, boolean z, boolean z2) {
        IntProgression intProgression;
        if (!z2) {
            int start = i < 0 ? 0 : i;
            int length = charSequence.length();
            intProgression = new IntRange(start, i2 > length ? length : i2, 1);
        } else {
            int lastIndex = getLastIndex(charSequence);
            int coerceAtMost = i > lastIndex ? lastIndex : i;
            int coerceAtLeast = i2 < 0 ? 0 : i2;
            intProgression = new IntProgression(coerceAtMost, coerceAtLeast, -1);
        }
        boolean z4 = charSequence instanceof String;
        int i6 = intProgression.step;
        int i7 = intProgression.last;
        int i8 = intProgression.first;
        if (z4 && (str instanceof String)) {
            // An empty progression, such as first above last with a positive step, has no position
            // to test.
            if ((i6 <= 0 || i8 > i7) && (i6 >= 0 || i7 > i8)) {
                return -1;
            }
            while (true) {
                String str2 = (String) str;
                String str3 = (String) charSequence;
                int length = str.length();
                if (!z ? !str2.regionMatches(0, str3, i8, length) : !str2.regionMatches(z, 0, str3, i8, length)) {
                    // Stops after testing the last position, because stepping past it would never
                    // equal last again.
                    if (i8 == i7) {
                        return -1;
                    }
                    i8 += i6;
                } else {
                    return i8;
                }
            }
        } else if ((i6 > 0 && i8 <= i7) || (i6 < 0 && i7 <= i8)) {
            while (true) {
                if (regionMatchesAt(str, charSequence, i8, str.length(), z)) {
                    return i8;
                }
                if (i8 == i7) {
                    return -1;
                }
                i8 += i6;
            }
        } else {
            return -1;
        }
    }

    // Bit 2 of the mask resets the start index, bit 4 resets the ignore-case flag
    public static int indexOfDefault(CharSequence charSequence, String string, int i, boolean z, int i2) {
        boolean z2 = (i2 & 4) != 0 ? false : z;
        return indexOfFrom((i2 & 2) != 0 ? 0 : i, charSequence, string, z2);
    }

    public static String substringAfter(String str, String str2) {
        // Mask 6 resets both the start and the ignore-case flag, so the search starts at 0 and
        // matches case exactly. Example: "key=val" after "=" finds index 3 and returns "val"; with
        // no match str comes back unchanged.
        int indexOf = indexOfDefault(str, str2, 0, false, 6);
        if (indexOf != -1) {
            String substring = str.substring(str2.length() + indexOf, str.length());
            return substring;
        }
        return str;
    }

    /**
     * With one non-empty delimiter the string is cut at each occurrence, keeping empty pieces:
     * "a,,b" on "," gives ["a", "", "b"], and a string without the delimiter gives a one-element
     * list of itself. Several delimiters or an empty one go through rangesDelimitedBy with limit
     * 0.
     */
    public static List split(String str, String[] delimiters) {
        ArrayList arrayList;
        if (delimiters.length == 1) {
            String str2 = delimiters[0];
            if (str2.length() != 0) {
                int indexOf = indexOfFrom(0, str, str2, false);
                if (indexOf != -1) {
                    arrayList = new ArrayList(10);
                    int i = 0;
                    do {
                        arrayList.add(str.subSequence(i, indexOf).toString());
                        // The next search starts after the delimiter, so occurrences never
                        // overlap: "aaa" split on "aa" gives ["", "a"].
                        i = str2.length() + indexOf;
                        indexOf = indexOfFrom(i, str, str2, false);
                    } while (indexOf != -1);
                    arrayList.add(str.subSequence(i, str.length()).toString());
                    return arrayList;
                }
                return Collections.singletonList(str.toString());
            }
        }
        DelimitedRanges ranges = rangesDelimitedBy(str, delimiters, false, 0);
        arrayList = new ArrayList(CollectionUtils.sizeOrDefault(new SequenceIterable(ranges)));
        Iterator<IntRange> it = ranges.iterator();
        while (it.hasNext()) {
            IntProgression range = it.next();
            // Range last is inclusive, hence the + 1 for the exclusive end of subSequence.
            arrayList.add(str.subSequence(range.first, range.last + 1).toString());
        }
        return arrayList;
    }

    public static final int indexOfFrom(int i, CharSequence str, String string, boolean z) {
        // The String.indexOf shortcut is taken only for a case-sensitive search in a String; every
        // other call scans forward up to str.length().
        return !z && str instanceof String ? ((String) str).indexOf(string, i) : indexOfInternal(str, string, i, str.length(), z, false);
    }

    public static DelimitedRanges rangesDelimitedBy(CharSequence str, String[] delimiters, boolean z, int i) {
        // A negative limit is rejected with IllegalArgumentException before any range is built.
        if (i >= 0) {
            List asList = Arrays.asList(delimiters);
            return new DelimitedRanges(str, 0, i, new DelimiterMatcher(asList, z));
        }
        throw new IllegalArgumentException(ConcatHelpers.concatInt("Limit must be non-negative, but was ", i).toString());
    }

    public static boolean contains(String str, String other) {
        // Mask 2 resets the start to 0 but keeps the passed false ignore-case flag; any
        // non-negative index counts as found.
        return indexOfDefault(str, other, 0, false, 2) >= 0;
    }

    public static final int getLastIndex(CharSequence charSequence) {
        return charSequence.length() - 1;
    }

    public static final boolean regionMatchesAt(CharSequence str, CharSequence charSequence, int i, int length, boolean z) {
        // Fails without comparing when the region would start before 0 or run past the end of
        // charSequence, or when str is shorter than length.
        if (i >= 0 && str.length() - length >= 0 && i <= charSequence.length() - length) {
            for (int i4 = 0; i4 < length; i4++) {
                char charAt = str.charAt(i4);
                char charAt2 = charSequence.charAt(i + i4);
                if (charAt != charAt2) {
                    if (z) {
                        // A mismatch is retried on the upper-case forms and then on their
                        // lower-case forms, so letters whose case mapping is not one-to-one still
                        // compare equal.
                        char uppercaseChar = Character.toUpperCase(charAt);
                        char uppercaseChar2 = Character.toUpperCase(charAt2);
                        if (uppercaseChar == uppercaseChar2
                                || Character.toLowerCase(uppercaseChar) == Character.toLowerCase(uppercaseChar2)) {
                            continue;
                        }
                    }
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Moves i past leading blanks, then, once a non-blank char sets z, moves length back past
     * trailing ones; Character.isSpaceChar also catches no-break spaces that isWhitespace skips.
     * Example: "  a " gives "a", and an all-blank string ends with i past length, giving an empty
     * sequence.
     */
    public static CharSequence trim(String str) {
        int length = str.length() - 1;
        boolean z = false;
        int i = 0;
        while (i <= length) {
            char charAt = str.charAt(!z ? i : length);
            boolean isWhitespace = Character.isWhitespace(charAt) || Character.isSpaceChar(charAt);
            if (!z) {
                if (!isWhitespace) {
                    z = true;
                } else {
                    i++;
                }
            } else {
                if (!isWhitespace) {
                    break;
                }
                length--;
            }
        }
        return str.subSequence(i, length + 1);
    }
}
