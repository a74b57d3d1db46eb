/*
 * Adds nothing to AppUtils; instances behave exactly as AppUtils does.
 */
package unnamed;

public class PlainSource extends AppUtils {}
