package com.android.blue.messages.sms.ui;

/**
 * Hears of changes in a list's selection: two option flags and the selected count.
 */
public interface OptionChangeListener {
    void onFirstFlagChanged(boolean flag);

    void onSecondFlagChanged(boolean flag);

    void onIndexChanged(int index);
}
