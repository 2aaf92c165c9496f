/*
 * Coroutine body that applies one emitted list of messages to the chat fragment. create stores the
 * emitted value in messages, so each run works on the list it was created with. The fragment first
 * gets the first message as its current message, then the full list, then a conversation reload,
 * and last a scroll to any highlighted message.
 */
package app.chat.ui;

import kotlin.collections.CollectionsKt;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MessageListUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatFragment fragment;
    /**
     * This is set only through create; when it is null, the body applies nothing.
     */
    public Object messages;

    public MessageListUpdater(ChatFragment chatFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        MessageListUpdater messageListUpdater = new MessageListUpdater(this.fragment, continuation);
        messageListUpdater.messages = obj;
        return messageListUpdater;
    }

    @Override
    public Object invoke(Object obj, Object continuation) {
        // The first argument is the emitted list, not a coroutine scope.
        return ((MessageListUpdater) create((List) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        List list = (List) this.messages;
        if (list != null) {
            // firstOrNull gives null for an empty list, so an empty emission sets the current
            // message to null but still submits the list and reloads.
            Message message = (Message) CollectionsKt.firstOrNull(list);
            ChatFragment chatFragment = this.fragment;
            chatFragment.setCurrentMessage(message);
            chatFragment.submitMessages(list);
            // The list is submitted and the conversation reloaded before the scroll, so the scroll
            // targets the updated list.
            ChatFragment.reloadConversation(chatFragment);
            Message highlightedMessage = chatFragment.getHighlightedMessage();
            // When a message is highlighted, the view jumps back to it after every reload.
            if (highlightedMessage != null) {
                chatFragment.scrollToMessage(highlightedMessage);
            }
        }
        return Unit.INSTANCE;
    }
}
