/*
 * Singleton two-argument function that builds a SemaphoreSegment from a numeric id and a previous
 * segment. It describes itself to ReflectiveMember as SemaphoreConstants.createSegment with arity
 * 2 and the given JVM signature.
 */
package unnamed;

public final class CreateSegmentFunction extends ReflectiveMember implements BinaryFunction {
    public static final CreateSegmentFunction INSTANCE = new CreateSegmentFunction();

    public CreateSegmentFunction() {
        super(2, SemaphoreConstants.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a Number and obj2 a SemaphoreSegment, or the casts throw ClassCastException.
        long longValue = ((Number) obj).longValue();
        SemaphoreSegment semaphoreSegment = (SemaphoreSegment) obj2;
        int i = SemaphoreConstants.maxSpinCycles;
        return new SemaphoreSegment(longValue, semaphoreSegment, 0);
    }
}
