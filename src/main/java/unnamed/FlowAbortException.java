/*
 * A cancellation that carries the collector which stopped a flow early. fillInStackTrace installs
 * an empty trace, so throwing it captures no stack.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class FlowAbortException extends CancellationException {
    public final transient FlowCollector<?> flow;

    public FlowAbortException(FlowCollector<?> collector) {
        super("Flow was aborted, no more elements needed");
        this.flow = collector;
    }

    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
