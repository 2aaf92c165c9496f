/*
 * Coroutine body that, when active, sets a state flag to true and then calls a callback; when
 * inactive it does nothing. It never suspends, so it runs to completion within the call that
 * starts it.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlin.Unit;

public final class SetTrueCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean active;
    public final Function0 onDone;
    public final MutableState flag;


    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation builds a fresh instance tied to the given continuation and runs its body
        // once, with Unit as the resumed value.
        SetTrueCoroutine coroutine = (SetTrueCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    public SetTrueCoroutine(boolean active, Function0 onDone, MutableState flag, Continuation continuation) {
        super(2, continuation);
        this.active = active;
        this.onDone = onDone;
        this.flag = flag;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value is a failure result, before any state is touched.
        ResultKt.throwOnFailure(obj);
        if (active) {
            flag.setValue(Boolean.TRUE);
            onDone.invoke();
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SetTrueCoroutine(active, onDone, flag, continuation);
    }
}
