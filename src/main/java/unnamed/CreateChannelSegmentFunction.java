/*
 * Singleton two-argument function object that builds a new ChannelSegment from a long id and a
 * previous segment, carrying over that segment's 轞 value.
 */
package unnamed;

public final class CreateChannelSegmentFunction extends ReflectiveMember implements Function2 {
    public static final CreateChannelSegmentFunction INSTANCE = new CreateChannelSegmentFunction();

    public CreateChannelSegmentFunction() {
        super(2, ChannelSegmentKt.class, "createSegment",
                "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;",
                1);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        long longValue = ((Number) obj).longValue();
        ChannelSegment channelSegment = (ChannelSegment) obj2;
        ChannelSegment<Object> channelSegment2 = ChannelSegmentKt.NULL_SEGMENT;
        // The new segment links back to the given segment and takes 0 as its last argument. The
        // segment argument must be non-null, because its field is read here.
        return new ChannelSegment<>(longValue, channelSegment, channelSegment.轞, 0);
    }
}
