/*
 * Holds a caller-supplied StringBuilder, keeping that same shared instance.
 */
package unnamed;

public final class TextBuffer {
    public final StringBuilder builder;

    public TextBuffer(StringBuilder sb) {
        this.builder = sb;
    }
}
