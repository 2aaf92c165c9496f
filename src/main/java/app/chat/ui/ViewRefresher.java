/*
 * Coroutine body that calls the fragment's showFileSizeDialog with false and a new
 * ChatDialogListener bound to the same fragment, then completes with Unit. The fragment is copied
 * into each instance that create makes. invoke runs the body at once after the failure check.
 */
package app.chat.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ViewRefresher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatFragment fragment;

    public ViewRefresher(ChatFragment chatFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new ViewRefresher(this.fragment, continuation);
    }

    @Override
    public Object invoke(Object obj, Object continuation) {
        return ((ViewRefresher) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ChatFragment chatFragment = this.fragment;
        // The listener is built from 4 and this fragment, and a new one is made on every run.
        chatFragment.showFileSizeDialog(false, new ChatDialogListener(4, chatFragment));
        return Unit.INSTANCE;
    }
}
