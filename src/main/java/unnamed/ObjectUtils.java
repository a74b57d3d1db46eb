package unnamed;

public final class ObjectUtils {
}
