// Stand-in for the unserved Calldorado SDK: one ad network of a waterfall and its load status.
package common;

public class AdProfileModel {
    private final String name;
    private final String status;

    public AdProfileModel(String name, String status) {
        this.name = name;
        this.status = status;
    }

    public boolean isDone() {
        return status != null;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return name + " " + status;
    }
}
