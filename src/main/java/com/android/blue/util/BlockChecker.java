package com.android.blue.util;

import android.content.Context;
import android.provider.CallLog;
import android.telecom.PhoneAccountHandle;
import android.text.TextUtils;

import com.android.blue.database.BlockdPeople;

import provider.DatabaseHelperProvider;

/**
 * Whether a call's number is on the block list, and whether its contact may be looked up.
 */
public final class BlockChecker {

    public static boolean isBlocked(Context context, PhoneAccountHandle accountHandle, String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        BlockdPeople people = new BlockdPeople();
        people.mNumber = number;
        return DatabaseHelperProvider.getHelper(context).isBlockdPeopleExist(people);
    }

    /** Only a number the network handed over can be looked up. */
    public static boolean isLookupAllowed(String number, int presentation) {
        return presentation == CallLog.Calls.PRESENTATION_ALLOWED && !TextUtils.isEmpty(number);
    }
}
