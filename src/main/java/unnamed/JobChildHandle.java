package unnamed;

/**
 * Child handle that can be bound to a JobSupport parent.
 */
public interface JobChildHandle extends ChildHandle {

    void attachJob(JobSupport parent);
}
