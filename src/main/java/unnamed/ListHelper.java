package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/*
 * List helper.
 * */
public class ListHelper extends PlainSource
{
    public static <T> List<T> toList (ItemIterable<? extends T> itemIterable) {

        List<T> result;
        Iterator<? extends T> iterator = itemIterable.iterator();
        // An empty source gives the shared empty list and one item gives an immutable singleton.
        // Only two or more items give a new ArrayList.
        if(!iterator.hasNext()) {
            result = Collections.emptyList();
        }
        else {

            T first = iterator.next();
            if(!iterator.hasNext()) {
                result = Collections.singletonList(first);
            }
            else {

                ArrayList<T> list = new ArrayList<>();
                list.add(first);
                while(iterator.hasNext()) {
                    list.add(iterator.next());
                }

                return list;
            }
        }

        return result;
    }
}
