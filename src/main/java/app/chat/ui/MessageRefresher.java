/*
 * Coroutine body that calls the fragment's showFileSizeDialog with false and a null listener, then
 * completes with Unit. The fragment is copied into each instance that create makes. invoke runs
 * the body at once after the failure check.
 */
package app.chat.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MessageRefresher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatFragment fragment;

    public MessageRefresher(ChatFragment chatFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new MessageRefresher(this.fragment, continuation);
    }

    @Override
    public Object invoke(Object obj, Object continuation) {
        return ((MessageRefresher) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // A null second argument means no callback is attached here, unlike ViewRefresher, which
        // passes a ChatDialogListener.
        this.fragment.showFileSizeDialog(false, null);
        return Unit.INSTANCE;
    }
}
