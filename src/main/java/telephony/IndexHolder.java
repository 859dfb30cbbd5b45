/*
 * Base class holding an int index that subclasses can overwrite.
 */
package telephony;

public abstract class IndexHolder {
    protected int index;

    public IndexHolder(int index) {
        this.index = index;
    }
}
