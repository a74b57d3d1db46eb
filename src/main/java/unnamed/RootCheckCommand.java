/*
 * Fixed argument arrays for shell commands that look up su, print the user id, or query busybox
 * and toybox.
 */
package unnamed;

public enum RootCheckCommand {
	CHECK_SU_BINARY1(new String[] { "/system/xbin/which", "su" }),
	CHECK_SU_BINARY2(new String[] { "/system/bin/which", "su" }),
	CHECK_UID(new String[] { "/system/bin/id" }),
	BUSYBOX_VERSION(new String[] { "/system/xbin/busybox" }),
	TOYBOX_VERSION(new String[] { "/system/bin/toybox", "--version" });

	public final String[] commands;

	private RootCheckCommand(final String[] args) {
		this.commands = args;
	}
}
