package app.promo;

import continuation.Continuation2;
import core.Unit;
import coroutines.ContinuationImpl;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import results.ResultKt;

/**
 * Suspend body that does nothing and completes with {@link Unit}.
 */
public final class PlaceholderCoroutine extends ContinuationImpl implements Function2 {
    /**
     * The arity comes from the caller, but create always builds copies with arity 2.
     */
    public PlaceholderCoroutine(int i, Continuation2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new PlaceholderCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope is not kept; the body runs at once and Unit is returned.
        PlaceholderCoroutine placeholderCoroutine = (PlaceholderCoroutine) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        placeholderCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The only effect is to throw again a failed result.
        ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }
}
