/*
 * Immutable, serializable pair of two nullable values, with value-based equality and a string form
 * like (a, b).
 */
package unnamed;

import java.io.Serializable;

public final class Pair2<A, B> implements Serializable {

	public final A first;
	public final B second;

	public Pair2(A a, B b) {
		this.first = a;
		this.second = b;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Pair2)) {
			return false;
		}
		Pair2 pair = (Pair2) obj;
		// Both components must match through ObjectUtils.areEqual.
		if (!ObjectUtils.areEqual(this.first, pair.first) || !ObjectUtils.areEqual(this.second, pair.second)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hashCode;
		A a = this.first;
		int i = 0;
		if (a == null) {
			hashCode = 0;
		} else {
			hashCode = a.hashCode();
		}
		// The hash is 31 times the first hash plus the second, with null counting as 0; for
		// example, hashes 2 and 5 give 67.
		int i2 = hashCode * 31;
		B b = this.second;
		if (b != null) {
			i = b.hashCode();
		}
		return i2 + i;
	}

	@Override
	public String toString() {
		return "(" + this.first + ", " + this.second + ")";
	}
}
