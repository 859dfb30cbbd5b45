/*
 * Reads APN entries under an "apns" root tag. For each "apn" element it copies every named
 * attribute into one reused ContentValues and passes it to the listener. Every element it reads
 * must close right after its start tag.
 */
package telephony;

import android.content.ContentValues;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class ApnXmlParser extends BaseXmlParser {
    private final ApnListener listener;
    private final ContentValues values = new ContentValues();

    @Override // telephony.BaseXmlParser
    protected void parseEntries() throws IOException, XmlPullParserException {
        if ("apn".equals(parser.getName())) {
            // The same ContentValues instance is reused and handed to the listener each time, so a
            // listener must copy whatever it keeps past the callback.
            values.clear();
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String attributeName = parser.getAttributeName(i);
                if (attributeName != null) {
                    values.put(attributeName, parser.getAttributeValue(i));
                }
            }
            ApnListener listener = this.listener;
            // With no listener, entries are still read but dropped.
            if (listener != null) {
                listener.onApnParsed(values);
            }
        }
        // Any child element or text inside an entry makes this fail, with the parser position in
        // the message.
        if (parser.next() != XmlPullParser.END_TAG) {
            throw new XmlPullParserException("Expecting end tag @" + describePosition());
        }
    }

    @Override // telephony.BaseXmlParser
    protected String getRootTag() {
        return "apns";
    }

    ApnXmlParser(XmlPullParser parser, ApnListener listener) {
        super(parser);
        this.listener = listener;
    }

    interface ApnListener {
        void onApnParsed(ContentValues values);
    }
}
