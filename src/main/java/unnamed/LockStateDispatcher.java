/*
 * A one-argument function that ignores its argument. It stores the captured state's inner state
 * value into the owner lock through STATE_UPDATER, then passes that same value to the lock's
 * dispatch and returns UnitValue.instance.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class LockStateDispatcher extends LambdaBase implements UnaryFunction {
    public final OwnedLock owner;
    public final OwnedLock.State result;

    public LockStateDispatcher(OwnedLock lock, OwnedLock.State state) {
        super(1);
        this.owner = lock;
        this.result = state;
    }

    @Override
    public final Object invoke(Object obj) {
        AtomicReferenceFieldUpdater referenceFieldUpdater = OwnedLock.STATE_UPDATER;
        OwnedLock.State state = this.result;
        referenceFieldUpdater.set(this.owner, state.state);
        owner.dispatch(state.state);
        return UnitValue.instance;
    }
}
