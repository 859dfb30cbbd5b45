package messages;

import com.android.blue.messages.external.db.localmsg.LocalMsgProvider;

import android.os.Binder;
import android.os.IInterface;

import com.android.internal.telephony.ISms;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Proxy;

/**
 * The system's telephony providers (content://sms, content://mms-sms) for tests: the app's own
 * store, which keeps the same layout, in a file of its own.
 */
public class TelephonyFake extends LocalMsgProvider {

    @Override
    protected String databaseName() {
        return "telephony.db";
    }

    public static void install() {
        Robolectric.setupContentProvider(TelephonyFake.class, "sms");
        Robolectric.setupContentProvider(TelephonyFake.class, "mms-sms");
        ShadowServiceManager.addBinderService("isms", ISms.class, radio());
    }

    /**
     * The radio's SMS service: Robolectric has none, and SmsManager asks it how to encode a text
     * (GSM here, no IMS) before splitting it; the sending itself is recorded by ShadowSmsManager.
     */
    private static ISms radio() {
        Binder binder = new Binder();
        return (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[]{ISms.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("asBinder")) {
                        return binder;
                    }
                    Class<?> t = method.getReturnType();
                    if (t == boolean.class) {
                        return false;
                    }
                    if (t == long.class) {
                        return 0L;
                    }
                    if (t == int.class) {
                        return 0;
                    }
                    return null;
                });
    }

    /** A GSM SMS-DELIVER pdu (7-bit text) from this number, as the radio hands it over. */
    public static byte[] deliverPdu(String from, String text) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(0); // no service centre address
        out.write(0x04); // SMS-DELIVER, no more messages
        out.write(from.length());
        out.write(0x81); // unknown type of number, ISDN plan
        for (int i = 0; i < from.length(); i += 2) {
            int lo = from.charAt(i) - '0';
            int hi = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0x0f;
            out.write((hi << 4) | lo);
        }
        out.write(0); // protocol id
        out.write(0); // GSM 7-bit
        byte[] ts = {0x62, 0x21, 0x71, 0x01, 0x00, 0x00, 0x00};
        out.write(ts, 0, ts.length);
        out.write(text.length());
        int acc = 0;
        int bits = 0;
        for (int i = 0; i < text.length(); i++) {
            acc |= (text.charAt(i) & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(acc & 0xff);
                acc >>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) {
            out.write(acc & 0xff);
        }
        return out.toByteArray();
    }
}
