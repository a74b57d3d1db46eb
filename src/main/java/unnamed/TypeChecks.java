/*
 * Arity check for function casts. An object passes if it is null, or a FunctionBase whose arity
 * equals i; otherwise a ClassCastException is logged and thrown.
 */
package unnamed;

public final class TypeChecks {
    // Throws when obj is not a function object taking exactly i arguments
    public static void checkFunctionCast(int i, Object obj) {
        // Arity comes from getAsInt for IntProvider objects, otherwise from the first of Function0
        // to Function22 matched, with TriFunction counted as 3 and NineArgFunction as 9, and -1
        // when none match. Example: a Function1 checked with i = 2 fails.
        if (obj != null && (!(obj instanceof FunctionBase) || (obj instanceof IntProvider ? ((IntProvider) obj).getAsInt()
                : obj instanceof Function0 ? 0
                : obj instanceof Function1 ? 1
                : obj instanceof Function2 ? 2
                : obj instanceof TriFunction ? 3
                : obj instanceof Function4 ? 4
                : obj instanceof Function5 ? 5
                : obj instanceof Function6 ? 6
                : obj instanceof Function7 ? 7
                : obj instanceof Function8 ? 8
                : obj instanceof NineArgFunction ? 9
                : obj instanceof Function10 ? 10
                : obj instanceof Function11 ? 11
                : obj instanceof Function12 ? 12
                : obj instanceof Function13 ? 13
                : obj instanceof Function14 ? 14
                : obj instanceof Function15 ? 15
                : obj instanceof Function16 ? 16
                : obj instanceof Function17 ? 17
                : obj instanceof Function18 ? 18
                : obj instanceof Function19 ? 19 : obj instanceof Function20 ? 20 : obj instanceof Function21 ? 21 : obj instanceof Function22 ? 22 : -1)
                != i)) {
            // For i = 2 the message reads "<class name> cannot be cast to
            // kotlin.jvm.functions.Function2".
            String str = StringConcat.append("kotlin.jvm.functions.Function", i);
            String str2 = StringConcat.join(obj.getClass().getName(), " cannot be cast to ", str);
            ClassCastException classCastException = new ClassCastException(str2);
            ObjectUtils.logError(TypeChecks.class.getName(), classCastException);
            throw classCastException;
        }
    }
}
