/*
 * Holds the six-column projection that the upgrade path uses when reading category addresses.
 */
package messages.db;

public class ColumnNames {
    public static final String[] columns = new String[]{
            "id",
            "address",
            "type",
            "reserve1",
            "reserve2",
            "reserve3"
    };
}
