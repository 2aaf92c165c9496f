/*
 * Coroutine body that reads the fragment's chat id when it runs, not when it is built, and returns
 * LiveChatUtil.getChat for that id. create copies the fragment reference into each new instance
 * bound to a continuation. invoke runs that instance at once after the failure check.
 */
package app.chat.ui;

import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ChatLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatFragment fragment;

    public ChatLoader(ChatFragment chatFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new ChatLoader(this.fragment, continuation);
    }

    @Override
    public Object invoke(Object obj, Object continuation) {
        return ((ChatLoader) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // If the fragment's chat id changes before this runs, the newer id is used.
        return LiveChatUtil.getChat(this.fragment.getChatId());
    }
}
