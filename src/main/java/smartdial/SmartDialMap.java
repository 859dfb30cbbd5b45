package smartdial;

/**
 * Maps the characters of a name or number to the dialpad keys they sit on (a, b, c on 2 ...).
 */
public class SmartDialMap {

    /** Dialpad key of each letter a..z. */
    private static final char[] LETTER_KEYS = {
            '2', '2', '2', '3', '3', '3', '4', '4', '4', '5', '5', '5', '6', '6', '6',
            '7', '7', '7', '7', '8', '8', '8', '9', '9', '9', '9'};

    /**
     * The dialpad digit for c, or 0 when c has no key: digits map to themselves, latin letters
     * (either case) to their key.
     */
    public char getDialpadKey(char c) {
        if (c >= '0' && c <= '9') {
            return c;
        }
        char lower = Character.toLowerCase(c);
        if (lower >= 'a' && lower <= 'z') {
            return LETTER_KEYS[lower - 'a'];
        }
        return 0;
    }
}
