/*
 * Final facade whose static methods each forward to the MathUtilsBase method of the same name,
 * covering max, min, clamp and the pairOf and tripleOf builders, with no logic of its own.
 */
package util.math;

public final class MathUtils extends MathUtilsBase {

    public static int maxInt(int a, int b) {
        return MathUtilsBase.maxInt(a, b);
    }

    public static long maxLong(long a, long b) {
        return MathUtilsBase.maxLong(a, b);
    }

    public static int minInt(int a, int b) {
        return MathUtilsBase.minInt(a, b);
    }

    public static long minLong(long a, long b) {
        return MathUtilsBase.minLong(a, b);
    }

    public static int clampInt(int value, int lower, int upper) {
        return MathUtilsBase.clampInt(value, lower, upper);
    }

    public static DraftEntry pairOf(int first, int second) {
        return MathUtilsBase.pairOf(first, second);
    }

    public static AdPlacer tripleOf(int first, int second) {
        return MathUtilsBase.tripleOf(first, second);
    }

}
