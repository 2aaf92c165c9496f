/*
 * Stateless singleton composable body that draws one element through H.n_2.a, passing a modifier
 * chain built with the value 20.
 */
package actions;

import a0.k_2;
import a0.o_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PaddedComposable implements Function2 {
    public static final PaddedComposable INSTANCE = new PaddedComposable();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        k_2 composer = (k_2) obj;
        // When the low two flag bits equal 2 and x() on the composer returns true, N() is called
        // and drawing is skipped.
        if ((((Number) obj2).intValue() & 3) == 2) {
            o_2 composerImpl = (o_2) composer;
            if (composerImpl.x()) {
                composerImpl.N();
                return Unit.INSTANCE;
            }
        }
        H.n_2.a(androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.h(m0.p_2.a, 20), t0.m.g, N.f_2.a), composer, 0);
        return Unit.INSTANCE;
    }
}
