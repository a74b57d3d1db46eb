package unnamed;

public final class IoUtil {
}
