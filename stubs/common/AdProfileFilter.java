// Stand-in for the unserved Calldorado SDK: selects ad profiles by kind.
package common;

public class AdProfileFilter {
    private final int kind;

    private AdProfileFilter(int kind) {
        this.kind = kind;
    }

    public static AdProfileFilter create(int kind) {
        return new AdProfileFilter(kind);
    }
}
