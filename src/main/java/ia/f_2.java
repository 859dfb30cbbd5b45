/*
 * Each method passes all its arguments unchanged to the same-named static method of g_2 and
 * returns its result; b also passes on its extra mask and marker values.
 */
package ia;

/** Static entry points that forward to g_2. */
public final class f_2 {

    public static final h1_2 a(d0_2 scope, u9.g_2 context, f0_2 start,
            ba.p_2<? super d0_2, ? super u9.d_2<? super s9.r_2>, ? extends Object> block) {
        return g_2.a(scope, context, start, block);
    }

    public static h1_2 b(d0_2 scope, u9.g_2 context, f0_2 start, ba.p_2 block, int mask, Object marker) {
        return g_2.b(scope, context, start, block, mask, marker);
    }

    public static final <T> Object c(u9.g_2 context, ba.p_2<? super d0_2, ? super u9.d_2<? super T>, ? extends Object> block,
            u9.d_2<? super T> continuation) {
        return g_2.c(context, block, continuation);
    }

}
