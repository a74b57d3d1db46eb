/*
 * Makes a single decision that many threads share. The first proposal to replace the UNDECIDED
 * marker wins, and every later caller adopts the winning value.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class Consensus<T> extends Operation {
    private volatile Object _consensus;
    @Override
    public final Object decide(Object affected) {
        Object decision = this._consensus;
        Symbol UNDECIDED = AppUtils.UNDECIDED;
        // prepare runs only while the decision is open. The field is read again after prepare
        // because another thread may have decided in the meantime. The CAS loop ends either when
        // this caller's proposal is stored or when it sees someone else's decision.
        if (decision == UNDECIDED) {
            Object proposal = Consensus.this.prepare(affected);
            decision = _consensus;
            if (decision == UNDECIDED) {
                while(true) {
                    if (CONSENSUS_UPDATER.compareAndSet(this, UNDECIDED, proposal)) {
                        decision = proposal;
                        break;
                    }

                    decision = _consensus;
                    if (decision != UNDECIDED) {
                        break;
                    }
                }
            }
        }

        // complete runs for every caller, winner or not, so one instance may get several complete
        // calls with the same decision.
        this.complete((T) affected, decision);
        return decision;
    }

    public abstract Symbol prepare(Object affected);

    public abstract void complete(T affected, Object failure);

    public static final AtomicReferenceFieldUpdater CONSENSUS_UPDATER = AtomicReferenceFieldUpdater.newUpdater(Consensus.class, Object.class, "_consensus");

    public Consensus() {
        super();
        this._consensus = AppUtils.UNDECIDED;
    }
}
