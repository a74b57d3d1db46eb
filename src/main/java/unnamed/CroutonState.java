/*
 * toString always returns one fixed description that shows every field as null; the class holds no
 * state.
 */
package unnamed;

public final class CroutonState {
    @Override
    public final String toString() {
        return "Crouton{text=null, style=null, customView=null, activity=null, viewGroup=null, croutonView=null, inAnimation=null, outAnimation=null, lifecycleCallback=null}";
    }
}
