/*
 * Coroutine body that returns LiveChatUtil.getChat for a chat id captured at construction, so
 * whatever getChat gives, including null, becomes the coroutine's result. create copies the id
 * into each new instance bound to a continuation. invoke runs that instance immediately with Unit.
 */
package app.chat.ui;

import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ChatByIdLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String chatId;

    public ChatByIdLoader(String str, Continuation continuation) {
        super(2, continuation);
        this.chatId = str;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new ChatByIdLoader(this.chatId, continuation);
    }

    @Override
    public Object invoke(Object obj, Object continuation) {
        return ((ChatByIdLoader) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return LiveChatUtil.getChat(this.chatId);
    }
}
