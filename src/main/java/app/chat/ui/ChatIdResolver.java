/*
 * Loads a chat by id through LiveChatUtil.getChat and hands it to ChatFragment.setChat, running as
 * a Kotlin suspend lambda. When no id is given, a fixed fallback key is looked up instead.
 */
package app.chat.ui;

import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ChatIdResolver extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatFragment fragment;
    public final String chatId;

    public ChatIdResolver(ChatFragment chatFragment, String str, Continuation continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
        this.chatId = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create keeps the same fragment and id, so every run resolves the same chat.
        return new ChatIdResolver(this.fragment, this.chatId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // The body runs once with Unit; invoke returns Unit, discarding the body's result.
        ChatIdResolver chatIdResolver = (ChatIdResolver) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        chatIdResolver.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = this.chatId;
        if (str == null) {
            // Only null triggers the fallback key; an empty string is passed to getChat unchanged.
            str = "trigger_temp_chid";
        }
        this.fragment.setChat(LiveChatUtil.getChat(str));
        return Unit.INSTANCE;
    }
}
