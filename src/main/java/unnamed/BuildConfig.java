package unnamed;

/** One analytics user property of the build (AnalyticsManager collects them). */
public final class BuildConfig {
}
