/*
 * Declares an abstract base joining ComponentBase with ComponentContract and adding no members.
 */
package unnamed;

public abstract class BaseScreen extends ComponentBase implements ComponentContract {
}
