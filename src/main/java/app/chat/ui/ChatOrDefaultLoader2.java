/*
 * Looks up a chat for the fragment, preferring the one matched by conversationId and falling back
 * to the one matched by chatId; invoke returns whichever is found.
 */
package app.chat.ui;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

import core.Unit;
import coroutines.Continuation2;
import continuations.ContinuationImpl;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import results.ResultKt;

public final class ChatOrDefaultLoader2 extends ContinuationImpl implements Function2 {
    public final ChatFragment fragment;

    public ChatOrDefaultLoader2(ChatFragment chatFragment, Continuation2 continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new ChatOrDefaultLoader2(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ChatOrDefaultLoader2) create((CoroutineScope) obj, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ChatFragment chatFragment = this.fragment;
        // The conversation lookup wins whenever it is non-null; only a null result triggers
        // getChat(chatId), so an unknown conversationId with a known chatId still yields that
        // chat. Both ids are read from the fragment at run time.
        SalesIQChat chatFromConvID = LiveChatUtil.getChatFromConvID(chatFragment.conversationId);
        return chatFromConvID == null ? LiveChatUtil.getChat(chatFragment.chatId) : chatFromConvID;
    }
}
