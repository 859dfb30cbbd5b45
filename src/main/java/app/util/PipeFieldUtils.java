/*
 * Parses pipe-separated fields whose display part holds either one hex code point or a
 * comma-separated list of them. The display part is the second segment, or the first when the
 * second is empty. getDisplayText is the shared first step of every parser here.
 */
package app.util;

import android.text.TextUtils;

public final class PipeFieldUtils {
    public static String getDisplayText(String field) {
        // Limit -1 keeps trailing empty segments, so "a|" gives ["a", ""] and falls back to "a";
        // "a|b|c" yields "b"; a field without a pipe is returned whole.
        String[] parts = field.split("\\|", -1);
        if (parts.length > 1) {
            return TextUtils.isEmpty(parts[1]) ? parts[0] : parts[1];
        }
        return field;
    }


    public static String getFirstPart(String field) {
        String[] parts = field.split("\\|", -1);
        return parts.length > 1 ? parts[0] : field;
    }

    public static int parseHexCode(String field) {
        String displayText = getDisplayText(field);
        if (displayText.indexOf(',') < 0) {
            // E.g. "41" gives 65, and non-hex text throws NumberFormatException; a comma list
            // returns -4 instead of being parsed.
            return Integer.parseInt(displayText, 16);
        }
        return -4;
    }

    public static String decodeCodePoints(String field) {
        String displayText = getDisplayText(field);
        StringBuilder builder = new StringBuilder();
        // E.g. "41,42" becomes "AB"; a single code without commas decodes too.
        for (String hex : displayText.split(",")) {
            builder.appendCodePoint(Integer.parseInt(hex, 16));
        }
        return builder.toString();
    }

    public static String decodeCodePointsOrNull(String field) {
        String displayText = getDisplayText(field);
        // Unlike decodeCodePoints, a single code returns null, so only multi-code-point fields
        // decode.
        if (displayText.indexOf(',') < 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        for (String hex : displayText.split(",")) {
            builder.appendCodePoint(Integer.parseInt(hex, 16));
        }
        return builder.toString();
    }
}
