/*
 * Adds no behavior of its own: passes an MmkvWriter and a string straight to the EventLog
 * constructor.
 */
package unnamed;

public final class FragmentViewProperty extends EventLog {
    public FragmentViewProperty(MmkvWriter mmkvWriter, String str) {
        super(mmkvWriter, str);
    }
}
