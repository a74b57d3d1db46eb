/*
 * Adapts a one-argument callback to a two-argument function. invoke casts its first argument to
 * View, passes it to the callback, ignores the second argument, and returns the unit value.
 */
package unnamed;

import android.view.View;

public final class ViewClickHandler extends ReflectiveMember
    implements Function2 {

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Function1) this.callback).invoke((View) p1);
        return UnitValue.instance;
    }

    public ViewClickHandler(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
