package call.log;

import android.net.Uri;

/**
 * The contact data of a call-log row: what the create / add contact actions hand on.
 */
public class MetaDataReader {
    public Uri lookupUri;
    public String displayName;
    public Uri photoUri;
    public String normalizedNumber;
}
