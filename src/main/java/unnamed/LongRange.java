/*
 * Iterable range of longs from start to end with step one; iteration is handed to a
 * LongRangeIterator built from the stored bounds.
 */
package unnamed;

import java.util.Iterator;

public class LongRange implements Iterable<Long> {
	public final long first, last, step;

	public LongRange(long start, long end) {
		first = start;
		if (start < end) {
			// With a step of one every remainder here is zero, so end is left unchanged; for
			// example (1, 5) gives last 5.
			long endRemainder = end % 1;
			if (endRemainder < 0) {
				endRemainder += 1;
			}
			long startRemainder = start % 1;
			if (startRemainder < 0) {
				startRemainder += 1;
			}
			long difference = (endRemainder - startRemainder) % 1;
			if (difference < 0) {
				difference += 1;
			}
			end -= difference;
		}
		last = end;
		step = 1;
	}

	@Override
	public final Iterator iterator() {
		return new LongRangeIterator(this.first, this.last, this.step);
	}
}
