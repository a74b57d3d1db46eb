/*
 * Builds the single main dispatcher once, when the class is initialized. Factories come from
 * FastServiceLoader's iterator, wrapped so they are iterated only once, and are copied into a list
 * by ListHelper.toList. The factory with the largest getOrder creates the dispatcher and receives
 * the whole list. Any failure throws IllegalStateException out of the static initializer, so class
 * initialization fails and mainDispatcher is never left null.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class MainDispatcherLoader {

    public static final MainDispatcher mainDispatcher;

    static {

        int cpuCount = CpuInfo.CPU_COUNT;
        MainDispatcher dispatcher = null;
        String fastLoaderProp = null;
        try {

            fastLoaderProp = System.getProperty("kotlinx.coroutines.fast.service.loader");
        }
        catch(SecurityException ignored) {
        }

        boolean fastServiceLoader = fastLoaderProp == null ? true : Boolean.parseBoolean(fastLoaderProp);
        IteratorSequence sequence = new IteratorSequence(FastServiceLoader.createServiceIterator());
        ItemIterable items = sequence;
        List factories = ListHelper.toList(!(items instanceof OnceIterable) ? new OnceIterable<>(sequence) : items);

        // pick the factory with the highest order
        Iterator iterator = ((Iterable) factories).iterator();
        Object best;
        if (!iterator.hasNext()) {
            best = null;
        }
        else {
            best = iterator.next();
            if (iterator.hasNext()) {
                int bestOrder = ((MainDispatcherFactory) best).getOrder();
                do {
                    Object next = iterator.next();
                    int order = ((MainDispatcherFactory) next).getOrder();
                    // The strict comparison keeps the earliest factory on ties: orders 1, 3, 3
                    // select the second factory.
                    if (bestOrder < order) {
                        best = next;
                        bestOrder = order;
                    }
                } while (iterator.hasNext());
            }
        }

        MainDispatcherFactory factory = (MainDispatcherFactory) best;
        if(factory != null) {
            try {
                // If the factory throws, the failure is reported with its original cause.
                dispatcher = factory.measure(factories);
            }
            catch(Throwable e) {
                factory.getName();
                throw new IllegalStateException("Failed to create the Main dispatcher", e);
            }
        }

        // Reached with null both when no factory was found and when the chosen factory returned
        // null.
        if(dispatcher == null) {
            throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }

        mainDispatcher = dispatcher;
    }
}
