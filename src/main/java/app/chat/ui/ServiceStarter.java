/*
 * Coroutine body that calls ChatSdkSetup.start once and completes with Unit. The constructor
 * passes its arity on to SuspendLambda. create always builds the new instance with arity 2, which
 * matches invoke's two arguments, the scope and the continuation.
 */
package app.chat.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import sdk.ChatSdkSetup;

public final class ServiceStarter extends SuspendLambda implements Function2<Object, Object, Object> {
    public ServiceStarter(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new ServiceStarter(2, continuation);
    }

    @Override
    public Object invoke(Object obj, Object continuation) {
        return ((ServiceStarter) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ChatSdkSetup.start();
        return Unit.INSTANCE;
    }
}
