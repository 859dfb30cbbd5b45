package app.mms.pdu;

import android.content.ContentValues;
import android.net.Uri;

import java.util.List;

/** A multimedia message with its body: one row per part (content type, text or data). */
public class TelephonyInfo extends PduInfo {

    private final List<ContentValues> body;

    public TelephonyInfo(Uri uri, ContentValues headers, List<ContentValues> body) {
        super(uri, headers);
        this.body = body;
    }

    public List<ContentValues> getBody() {
        return body;
    }
}
