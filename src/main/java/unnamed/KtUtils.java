package unnamed;

public final class KtUtils {
}
