package unnamed;

/**
 * A window base that keeps its resumed state as ResumeTracker does (BaseFrgWnd.isActivityResumed).
 */
public abstract class FragmentResumeHolder extends ResumeTracker {
}
