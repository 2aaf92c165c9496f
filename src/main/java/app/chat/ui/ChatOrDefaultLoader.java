/*
 * Coroutine body that returns the stored chat for the fragment's chat id. When the lookup finds
 * none, it falls back to the chat object the fragment already holds. The fragment is copied into
 * each instance that create makes, and invoke runs the body at once.
 */
package app.chat.ui;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ChatOrDefaultLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatFragment fragment;

    public ChatOrDefaultLoader(ChatFragment chatFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new ChatOrDefaultLoader(this.fragment, continuation);
    }

    @Override
    public Object invoke(Object obj, Object continuation) {
        return ((ChatOrDefaultLoader) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ChatFragment chatFragment = this.fragment;
        SalesIQChat chat = LiveChatUtil.getChat(chatFragment.getChatId());
        // For example, when getChat returns null because the id is not stored yet, the fragment's
        // own getChat value is returned, and that value may itself be null.
        return chat == null ? chatFragment.getChat() : chat;
    }
}
