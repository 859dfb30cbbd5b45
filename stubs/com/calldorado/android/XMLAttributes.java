// Stand-in for the unserved Calldorado SDK: the colours its dialogs are drawn with.
package com.calldorado.android;

import android.content.Context;
import android.graphics.Color;

public class XMLAttributes {
    private static XMLAttributes instance;

    public static synchronized XMLAttributes getInstance(Context context) {
        if (instance == null) {
            instance = new XMLAttributes();
        }
        return instance;
    }

    public int getDialogTitleTextColor() {
        return Color.WHITE;
    }

    public int getDialogTitleBackgroundColor() {
        return Color.DKGRAY;
    }

    public int getButtonTextColor() {
        return Color.WHITE;
    }

    public int getButtonBackgroundColor() {
        return Color.GRAY;
    }

    public int getRippleColor() {
        return Color.LTGRAY;
    }
}
