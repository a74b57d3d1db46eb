package unnamed;

import java.io.InputStream;
import java.io.Reader;

/**
 * Makes the reader that an input stream is read through.
 */
public interface ReaderFactory {
    Reader createReader(InputStream input);
}
