/*
 * A two-argument suspend body whose run only checks the resume value and then completes with Unit.
 * invoke clones it through create and runs the clone directly on the calling thread.
 */
package app.promo;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Suspend body that does nothing and completes with {@link Unit}.
 */
public final class PlaceholderCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public PlaceholderCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The arity given to the constructor is not carried over: create always builds with 2,
        // matching the two-argument invoke.
        return new PlaceholderCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PlaceholderCoroutine placeholderCoroutine = (PlaceholderCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        placeholderCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws if the resume value is a failure; otherwise Unit is returned without suspending.
        ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }
}
