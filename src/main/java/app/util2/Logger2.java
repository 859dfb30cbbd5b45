/*
 * Static logging facade that writes errors and warnings under the fixed tag "EMsg", prefixed with
 * the caller's file and line; the tag argument is ignored. The debug, verbose, trace and
 * isLoggable methods do nothing. A lazily created singleton lets callerLocation obtain this
 * class's name so it can skip its own stack frames.
 */
package app.util2;

import android.util.Log;

public final class Logger2 {

    private static Logger2 instance;

    public static Logger2 getInstance() {
        synchronized (Logger2.class) {
            if (instance == null) {
                instance = new Logger2();
            }
        }
        return instance;
    }

    public static int error(String s, String s1) {
        return Log.e("EMsg", callerLocation() + " - " + s1);
    }

    public static int error(String s, String s1, Throwable throwable) {
        return Log.e("EMsg", callerLocation() + " - " + s1, throwable /* Stack trace */);
    }

    /**
     * Returns false, so any call guarded by isLoggable never logs.
     */
    public static boolean isLoggable(String s, int i) {
        return false;
    }

    public static int debug(String s, String s1) {
        return 0;
    }

    public static int verbose(String s, String s1) {
        return 0;
    }

    public static int warn(String s, String s1) {
        return Log.w("EMsg",  callerLocation() + " - " + s1);
    }

    public static int warn(String s, String s1, Throwable throwable) {
        return Log.w("EMsg",  callerLocation() + " - " + s1, throwable /* Stack trace */);
    }

    /**
     * Walks the stack from the top and skips native frames, Thread's own frames and this class's
     * frames, so the first frame left is the code that called error or warn, giving for example "[
     * Foo.java:42 ]". If no frame qualifies it returns null, which appears as "null" in the
     * message.
     */
    private static String callerLocation() {
        final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack == null) return null;
        for (StackTraceElement element : stack) {
            if (!element.isNativeMethod() &&
                !element.getClassName().equals(Thread.class.getName()) &&
                !element.getClassName().equals(getInstance().getClass().getName())) {

                return "[ " + element.getFileName() + ":" + element.getLineNumber() + " ]";
            }
        }
        return null;
    }

    public static void trace(String s) {}

    public static String stackTraceToString(Throwable ft) {
        return "";
    }
}
