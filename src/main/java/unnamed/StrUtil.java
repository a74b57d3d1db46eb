package unnamed;

public final class StrUtil {
}
