/*
 * Returns the chat that LiveChatUtil.getChat finds for the fragment's chatId, as the result of a
 * two-argument suspend block; the fragment itself is not changed.
 */
package app.chat.ui;

import com.zoho.livechat.android.utils.LiveChatUtil;

import core.Unit;
import coroutines.Continuation2;
import continuations.ContinuationImpl;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import results.ResultKt;

public final class ChatLoader2 extends ContinuationImpl implements Function2 {
    public final ChatFragment fragment;

    public ChatLoader2(ChatFragment chatFragment, Continuation2 continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new ChatLoader2(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Unlike the Unit-returning blocks, invoke passes the body's result back, so the caller
        // receives the looked-up chat.
        return ((ChatLoader2) create((CoroutineScope) obj, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // chatId is read when the body runs, not when the block is created, so a later change on
        // the fragment is seen.
        return LiveChatUtil.getChat(this.fragment.chatId);
    }
}
