/*
 * Static holder for the DEFAULT constants of the filter, mode and priority enums.
 */
package unnamed;

public final class DefaultsHolder {

	public static final FilterType defaultFilter = FilterType.DEFAULT;
	public static final ModeType defaultMode = ModeType.DEFAULT;
	public static final PriorityType defaultPriority = PriorityType.DEFAULT;
}
