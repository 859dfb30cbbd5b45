package phone;

/**
 * Number classification shared by the call log and the call details.
 */
public class NumberUtils {
    /** A SIP address rather than a dialable number: it carries a user@host part ('@', or "%40" escaped). */
    public static boolean isSpecialNumber(String number) {
        return number != null && (number.contains("@") || number.contains("%40"));
    }
}
