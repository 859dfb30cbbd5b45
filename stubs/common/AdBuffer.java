// Stand-in for the unserved Calldorado SDK: the queue of loaded ads (empty here: no ad network fills).
package common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdBuffer implements Iterable<AdItem> {
    private final List<AdItem> items = new ArrayList<>();

    public int size() {
        return items.size();
    }

    @Override
    public Iterator<AdItem> iterator() {
        return items.iterator();
    }
}
