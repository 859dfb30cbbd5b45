package app.mms.holder;

import app.mms.pdu.PduInfo;

/** A cache entry: the loaded message. */
public class PduHolder {

    private final PduInfo info;

    public PduHolder(PduInfo info) {
        this.info = info;
    }

    public PduInfo getInfo() {
        return info;
    }
}
