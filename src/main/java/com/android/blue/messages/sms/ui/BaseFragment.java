package com.android.blue.messages.sms.ui;

import androidx.fragment.app.Fragment;

/**
 * Base of the message screens' fragments.
 */
public class BaseFragment extends Fragment {

    /** Asks for the SMS permission when a screen needs it; screens that read messages override it. */
    public void checkSmsPermission() {
    }
}
