/*
 * Orders byte arrays shorter-first, then by the first differing signed byte. So {1} precedes {0,
 * 0}, and (byte) 0x80 precedes 0x01.
 */
package unnamed;

import java.util.Comparator;

public final class ByteArrayComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        byte[] baA = (byte[]) obj;
        byte[] baB = (byte[]) obj2;
        if (baA.length != baB.length) {
            return baA.length - baB.length;
        }
        for (int i = 0; i < baA.length; i++) {
            byte b = baA[i];
            byte b2 = baB[i];
            if (b != b2) {
                return b - b2;
            }
        }
        return 0;
    }
}
