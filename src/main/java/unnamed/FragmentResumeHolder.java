package unnamed;

/**
 * A window base that keeps its resumed state as ResumeTracker does (BaseActivity2.isActivityResumed).
 */
public abstract class FragmentResumeHolder extends ResumeTracker {
}
