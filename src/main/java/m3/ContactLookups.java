package m3;

import android.net.Uri;

/**
 * Tests on contact lookup URIs.
 */
public final class ContactLookups {

    /**
     * True when the number can still be saved as a contact: it has no lookup URI, or only an encoded
     * one (a lookup built from the number, not from a stored contact).
     */
    public static boolean isValidLookup(Uri lookupUri) {
        if (lookupUri == null) {
            return true;
        }
        return lookupUri.getPathSegments().contains("encoded");
    }
}
