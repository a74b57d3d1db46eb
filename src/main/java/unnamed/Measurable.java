/*
 * Items that produce a MeasureResult from a list of peer Measurables and expose an order and a
 * name.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public interface Measurable {

    MeasureResult measure(List<? extends Measurable> list) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

    int getOrder();

    String getName();
}
