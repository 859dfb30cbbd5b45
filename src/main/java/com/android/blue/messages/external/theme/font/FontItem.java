/*
 * Serializable record of one font option: a selected flag plus name, path and URL, each defaulting
 * to an empty string.
 */
package com.android.blue.messages.external.theme.font;

import java.io.Serializable;

public final class FontItem implements Serializable {

    private static final long serialVersionUID = -7456857417712465791L;

    public boolean selected = false;

    public String fontName = "";

    public String fontPath = "";

    public String fontUrl = "";
}
