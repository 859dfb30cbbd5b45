package precondition;

/**
 * State checks that fail fast with the caller's message.
 */
public class Checks {
    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
