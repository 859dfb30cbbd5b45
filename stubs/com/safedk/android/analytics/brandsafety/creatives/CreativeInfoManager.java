// Stand-in for the unserved SafeDK instrumentation library: its file-stream hook. SafeDK would watch
// the stream an SDK writes; here the stream is handed back unchanged.
package com.safedk.android.analytics.brandsafety.creatives;

import java.io.FileOutputStream;

public class CreativeInfoManager {
    public static FileOutputStream a(String library, String path, FileOutputStream stream) {
        return stream;
    }
}
