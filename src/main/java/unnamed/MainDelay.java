/*
 * Chooses the Delay once, when the class loads. The default is DefaultExecutor. The main
 * dispatcher is used only when the system property parses as true and that dispatcher implements
 * Delay. A SecurityException while reading the property counts as unset.
 */
package unnamed;

public final class MainDelay {
    public static final Delay DELAY = initDelayIfNeeded();

    private static final Delay initDelayIfNeeded() {
        int cpuCount = CpuInfo.CPU_COUNT;
        String delayPolicy;
        try {
            delayPolicy = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException ex) {
            delayPolicy = null;
        }

        if (delayPolicy != null && Boolean.parseBoolean(delayPolicy)) {
            SchedulerDispatcher defaultDispatcher = DefaultsHolder.defaultFilter;
            MainDispatcher mainDispatcher = MainDispatcherLoader.mainDispatcher;
            mainDispatcher.ensureLoaded();
            return !(mainDispatcher instanceof Delay) ? DefaultExecutor.INSTANCE : (Delay) mainDispatcher;
        }

        return DefaultExecutor.INSTANCE;
    }
}
