package app.mms.pdu;

import android.content.ContentValues;
import android.net.Uri;

/** The headers of one stored multimedia message (its row in the mms table). */
public class PduInfo {

    private final Uri uri;
    private final ContentValues headers;

    public PduInfo(Uri uri, ContentValues headers) {
        this.uri = uri;
        this.headers = headers;
    }

    public Uri getUri() {
        return uri;
    }

    public ContentValues getHeaders() {
        return headers;
    }
}
