/*
 * Classifies numbers for calling. It checks whether a number may be dialed back, matches one of
 * the fixed set strings, counts as special according to NumberUtils, or is the voicemail number
 * for an account. Null input yields false in each check.
 */
package app.util3;

import android.content.Context;
import android.os.Build;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import java.util.Set;

import collections.SetUtils;
import phone.NumberUtils;

public class PhoneNumbers {

  private static final Set<String> hiddenNumbers = SetUtils.newSet(new String[]{"-1", "-2", "-3"});

  public static boolean isValidCallNumber(CharSequence number, int presentation) {
    // Presentation must be allowed and the number non-empty; for example, PRESENTATION_RESTRICTED
    // and "-2" both give false.
    return (presentation == TelecomManager.PRESENTATION_ALLOWED
        && !TextUtils.isEmpty(number)
        && !isHiddenNumber(number));
  }

  public static boolean isHiddenNumber(CharSequence number) {
    return number != null && hiddenNumbers.contains(number.toString());
  }

  public static boolean isSpecialNumber(CharSequence number) {
    return number != null && NumberUtils.isSpecialNumber(number.toString());
  }

  public static boolean isVoicemailNumber(
      Context context, PhoneAccountHandle accountHandle, CharSequence number) {
    if (TextUtils.isEmpty(number)) {
      return false;
    }

    // The telecom voicemail check needs API 23, so older devices always report false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
      return telecomManager.isVoiceMailNumber(accountHandle, number.toString());
    }

    return false;
  }
}
