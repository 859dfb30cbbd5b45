package core;

/**
 * Process-wide debug switch; DialerApplication turns it off at start.
 */
public final class DebugFlags {

    private static volatile boolean debug;

    private DebugFlags() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }
}
