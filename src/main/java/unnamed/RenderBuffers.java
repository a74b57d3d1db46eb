/*
 * Plain holder for direction labels and for NIO buffers and counts that stay null or unset until
 * something assigns them.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public final class RenderBuffers {
    public static final String[] CARDINAL_NAMES = { "N", "W", "S", "E" };
    /**
     * Every second entry matches CARDINAL_NAMES: indexes 0, 2, 4 and 6 give N, W, S and E.
     */
    public static final String[] COMPASS_NAMES =
            { "N", "NW", "W", "SW", "S", "SE", "E", "NE" };
    public IntBuffer lineIndices;
    public IntBuffer texIndices;
    public IntBuffer pointIndices;
    public IntBuffer vertexIndices;

    public int[] counts;
    public ByteBuffer vertexBytes;
    public IntBuffer colorIndices;
    public IntBuffer normalIndices;

    public ByteBuffer maskBytes;
    public ByteBuffer flagBytes;
    public IntBuffer edgeIndices;
}
