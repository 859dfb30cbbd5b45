package smartdial;

/**
 * Turns a dialpad query into plain dialpad digits, e.g. "(555) JAN-1" into "5555261".
 */
public final class NumberNormalizer {

    public static final SmartDialMap DEFAULT_MAP = new SmartDialMap();

    private NumberNormalizer() {
    }

    /**
     * Keeps digits, turns letters into their dialpad digit and drops everything else, "+"
     * included.
     */
    public static String normalize(String query, SmartDialMap map) {
        if (query == null) {
            return "";
        }
        StringBuilder digits = new StringBuilder(query.length());
        for (int i = 0; i < query.length(); i++) {
            char key = map.getDialpadKey(query.charAt(i));
            if (key != 0) {
                digits.append(key);
            }
        }
        return digits.toString();
    }
}
