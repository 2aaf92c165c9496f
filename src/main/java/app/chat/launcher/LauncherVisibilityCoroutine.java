/*
 * A coroutine body that passes false to the captured SalesIQListener's
 * handleCustomLauncherVisibility. create wraps the same listener in a new instance for each run,
 * invoke builds that instance and runs it at once, and invokeSuspend completes without suspending.
 */
package app.chat.launcher;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.ResultKt;

import com.zoho.livechat.android.listeners.SalesIQListener;

import kotlinx.coroutines.CoroutineScope;

public final class LauncherVisibilityCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SalesIQListener $listener;

    public LauncherVisibilityCoroutine(SalesIQListener salesIQListener, Continuation continuation2) {
        super(2, continuation2);
        this.$listener = salesIQListener;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new LauncherVisibilityCoroutine(this.$listener, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LauncherVisibilityCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value throws here, so the listener is then never called.
        ResultKt.throwOnFailure(obj);
        this.$listener.handleCustomLauncherVisibility(false);
        return Unit.INSTANCE;
    }
}
