/*
 * Declares an object that can update itself and report integer progress.
 */
package unnamed;

public interface Progressive {
	void update();
	int getProgress();
}
