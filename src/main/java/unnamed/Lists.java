package unnamed;

public final class Lists {
    /** The vector scaled to length 1, as a new array; a zero vector comes back as zeros. */
    public static float[] normalize(float[] v) {
        float sum = 0f;
        for (float x : v) {
            sum += x * x;
        }
        float len = (float) Math.sqrt(sum);
        float[] out = new float[v.length];
        if (len > 0f) {
            for (int i = 0; i < v.length; i++) {
                out[i] = v[i] / len;
            }
        }
        return out;
    }
}
