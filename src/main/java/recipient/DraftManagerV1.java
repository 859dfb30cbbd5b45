package recipient;

import android.content.Context;
import android.net.Uri;

import app.recipient.DraftManagerV2;

/**
 * The draft cache of the app's own provider (authority callerid_mmssms).
 */
public class DraftManagerV1 extends DraftManagerV2 {
    private static DraftManagerV1 instance;

    private DraftManagerV1() {
        super(Uri.parse("content://callerid_mmssms/draft"));
    }

    public static DraftManagerV1 getInstance() {
        if (instance == null) {
            instance = new DraftManagerV1();
        }
        return instance;
    }

    public static void destroy(Context context) {
        setContext(context);
        instance = null;
        getInstance().reload();
    }
}
