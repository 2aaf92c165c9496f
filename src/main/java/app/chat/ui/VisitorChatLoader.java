/*
 * Finds the stored chat matching the fragment's current conversation id and converts it with
 * LiveChatUtil.getVisitorChatObject; invoke returns that result.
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

public final class VisitorChatLoader extends ContinuationImpl implements Function2 {
    public final ChatFragment fragment;

    public VisitorChatLoader(ChatFragment chatFragment, Continuation2 continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new VisitorChatLoader(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((VisitorChatLoader) create((CoroutineScope) obj, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SalesIQChat salesIQChat = this.fragment.chat;
        // A null chat on the fragment sends null to getChatWithAnyId instead of throwing here.
        SalesIQChat chatWithAnyId = LiveChatUtil.getChatWithAnyId(salesIQChat != null ? salesIQChat.getConvID() : null);
        // Only a found chat is converted; when the lookup gives null the block returns null, so
        // callers must handle a null result.
        if (chatWithAnyId != null) {
            return LiveChatUtil.getVisitorChatObject(chatWithAnyId);
        }
        return null;
    }
}
