package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Instances of this class are used to read {@link InputStream}s.
 */
public final class InputStreamReaderFactory implements ReaderFactory {
    @Override
    public final InputStreamReader createReader(InputStream input) {
        // Uses the default charset. Closing the reader also closes input.
        return new InputStreamReader(input);
    }
}
