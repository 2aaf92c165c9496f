/*
 * Coroutine body run for each MessageSyncData emission. create drops the payload, and the body
 * re-reads the view model's current message list instead. It submits that list when one exists and
 * then always reloads the conversation.
 */
package app.chat.ui;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MessageSyncHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatFragment fragment;

    public MessageSyncHandler(ChatFragment chatFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new MessageSyncHandler(this.fragment, continuation);
    }

    @Override
    public Object invoke(Object obj, Object continuation) {
        // The first argument is cast to MessageSyncData, but create does not keep it.
        return ((MessageSyncHandler) create((MessageSyncData) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ChatFragment chatFragment = this.fragment;
        // The state flow's current value is read at run time, so the submitted list is the latest
        // state rather than data from the sync payload.
        List<Message> value = chatFragment.getChatViewModel().getMessagesStateFlow().getValue();
        if (value != null) {
            chatFragment.submitMessages(value);
        }
        // The reload runs even when the value is null, so the conversation refreshes although no
        // list was submitted.
        ChatFragment.reloadConversation(chatFragment);
        return Unit.INSTANCE;
    }
}
