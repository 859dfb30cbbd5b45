package app.mms.model;

import android.content.ContentValues;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.blue.messages.sms.framework.mms.MmsException;

import java.util.ArrayList;
import java.util.List;

/** A multimedia message ready to show: its text and the uris of its media parts. */
public class Pdu {

    private final String text;
    private final List<Uri> media;

    private Pdu(String text, List<Uri> media) {
        this.text = text;
        this.media = media;
    }

    /** Builds the message from its parts; text parts are joined, the others kept as media. */
    public static Pdu createFromBody(Context context, List<ContentValues> body) throws MmsException {
        if (body == null || body.isEmpty()) {
            throw new MmsException("message has no parts");
        }
        StringBuilder text = new StringBuilder();
        List<Uri> media = new ArrayList<>();
        for (ContentValues part : body) {
            String type = part.getAsString("ct");
            if ("application/smil".equals(type)) {
                continue;
            }
            if (type != null && type.startsWith("text/")) {
                String t = part.getAsString("text");
                if (!TextUtils.isEmpty(t)) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(t);
                }
            } else if (part.getAsLong("_id") != null) {
                media.add(ContentUris.withAppendedId(Uri.parse("content://mms/part"), part.getAsLong("_id")));
            }
        }
        return new Pdu(text.toString(), media);
    }

    public String getText() {
        return text;
    }

    public List<Uri> getMedia() {
        return media;
    }
}
