/*
 * Plain class holding one private boolean, override, defaulting to false.
 */
package unnamed;

public class ViewState {

	private boolean override;
}
