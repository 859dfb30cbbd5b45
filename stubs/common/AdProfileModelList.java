// Stand-in for the unserved Calldorado SDK: the ad profiles of the ad config (none here).
package common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdProfileModelList implements Iterable<AdProfileModel> {
    private final List<AdProfileModel> models = new ArrayList<>();

    public AdProfileModelList filter(AdProfileFilter filter) {
        return this;
    }

    public AdProfileModelList getModels() {
        return this;
    }

    public int size() {
        return models.size();
    }

    @Override
    public Iterator<AdProfileModel> iterator() {
        return models.iterator();
    }
}
