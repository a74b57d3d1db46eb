/*
 * JobSupport that, right after attaching to its parent, walks the jobs reachable through
 * ChildContinuation states and records whether any of them is completed. That snapshot is taken
 * once and is what isCompleted returns from then on; isScoped always returns true.
 */
package unnamed;

public class ParentAwareJob extends JobSupport {

    private final boolean parentCompleted;

    public ParentAwareJob(ChildHandle parent) {
        super(true);

        attachParent(parent);

        // True when some job up the parent chain reports isCompleted().
        boolean completed = false;

        ChildNodeBase firstChild = null;
        // The walk starts only if this job's own state after attachParent is a ChildContinuation;
        // any other state leaves completed false.
        JobState state = (JobState) STATE_UPDATER.get(this);
        if (state instanceof ChildContinuation) {
            firstChild = (ChildContinuation) state;
        }
        if (firstChild != null) {
            JobSupport job =
                    firstChild.job != null
                            ? firstChild.job
                            : null;

            while (job != null) {
                // A ParentAwareJob met in the chain answers here with its own snapshot.
                if (job.isCompleted()) {
                    completed = true;
                    break;
                }

                JobState state2 = (JobState) STATE_UPDATER.get(job);
                ChildNodeBase childNode = null;
                if (state2 instanceof ChildContinuation) {
                    childNode = (ChildContinuation) state2;
                }
                // The chain ends at the first job whose state is not a ChildContinuation or whose
                // continuation has no job.
                if (childNode == null) {
                    break;
                }

                job = childNode.job != null
                        ? childNode.job
                        : null;
            }
        }

        parentCompleted = completed;
    }

    @Override
    public final boolean isCompleted() {
        return parentCompleted;
    }

    @Override
    public final boolean isScoped() {
        return true;
    }
}
