/*
 * Runs a coroutine block as a Runnable. The constructor creates the block's continuation, and run
 * intercepts it and resumes it with the unit value. A throwable is first recorded as a Failure
 * outcome and then rethrown.
 */
package unnamed;

public final class BlockCoroutine extends SafeResumer
{
    public final Continuation2<UnitValue> continuation;

    public BlockCoroutine(CoroutineContext context,
        Function2<? super CoroutineScopeBase, ? super Continuation2<? super UnitValue>, ? extends Object> block)
    {
        super(context, false);
        this.continuation = AppUtils.createCoroutine(this, this, block);
    }

    @Override
    public final void run()
    {
        try {
            AppUtils.dispatchResume(AppUtils.intercept(continuation),
                UnitValue.instance, null);
        } catch (Throwable t) {
            resumeWith(new Outcome.Failure(t));
            throw t;
        }
    }
}
