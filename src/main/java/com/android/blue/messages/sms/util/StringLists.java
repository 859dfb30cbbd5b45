package com.android.blue.messages.sms.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** Colon-joined lists (thread ids, addresses). */
public class StringLists {

    /** The non-empty entries; an empty or null text gives an empty list. */
    public static List<String> split(String joined) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(joined)) {
            return list;
        }
        for (String s : joined.split(":")) {
            if (!TextUtils.isEmpty(s)) {
                list.add(s);
            }
        }
        return list;
    }
}
