/*
 * Fixed version value 1.9.22, packed into one int that drives ordering, equality and hashing;
 * toString gives the dotted form.
 */
package unnamed;

public final class KotlinVersion implements Comparable {
    public static final KotlinVersion CURRENT = new KotlinVersion();
    public final int major = 1;
    public final int minor = 9;
    public final int patch = 22;
    public final int versionCode;

    public KotlinVersion() {
        super();
        // Each part must lie in 0..255 so that it fits in one byte of the packed code.
        if (new IntRange(0, 255, 1).contains(1) && new IntRange(0, 255, 1).contains(9) && new IntRange(0, 255, 1).contains(22)) {
            // Packs as major<<16 + minor<<8 + patch, giving 65536 + 2304 + 22 = 67862.
            this.versionCode = (1 << 16) + (9 << 8) + 22;
        } else {
            throw new IllegalArgumentException(("Version components are out of range: 1.9.22".toString()));
        }
    }

    @Override
    public final int compareTo(Object other) {
        // Throws ClassCastException for an argument that is not a KotlinVersion.
        KotlinVersion other2 = (KotlinVersion) other;
        int i = other2.versionCode;
        // The difference is negative, zero or positive; both codes stay below 2^24, so it cannot
        // overflow.
        return versionCode - i;
    }

    @Override
    public final boolean equals(Object other) {
        boolean z;
        if (this == other) {
            return true;
        }
        KotlinVersion o = (other instanceof KotlinVersion) ? (KotlinVersion) other : null;
        if (o == null) {
            return false;
        } else if (versionCode != o.versionCode) {
            z = false;
        } else {
            z = true;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        return versionCode;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(major).append(".").append(minor).append(".").append(patch);
        return sb.toString();
    }

}
