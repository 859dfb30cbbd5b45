/*
 * Every method passes its arguments unchanged to the same-named static method of l1_2; a, b and d
 * return that result, while c, e and f return nothing.
 */
package ia;

import java.util.concurrent.CancellationException;

/** Static entry points that forward to l1_2. */
public final class k1_2 {

    public static final r_2 a(h1_2 parent) {
        return l1_2.a(parent);
    }

    public static r_2 b(h1_2 parent, int mask, Object marker) {
        return l1_2.b(parent, mask, marker);
    }

    public static final void c(u9.g_2 context, CancellationException cause) {
        l1_2.c(context, cause);
    }

    public static final r0_2 d(h1_2 job, r0_2 handle) {
        return l1_2.d(job, handle);
    }

    public static final void e(h1_2 job) {
        l1_2.e(job);
    }

    public static final void f(u9.g_2 context) {
        l1_2.f(context);
    }
}
