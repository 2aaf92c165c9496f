/*
 * Coroutine body that reports through the captured callback whether a chat exists. A non-null chat
 * yields a ChatResult wrapping the captured VisitorChat, and a null chat yields a ChatResult
 * carrying ChatErrors.NO_CHAT, so each run sends exactly one event.
 */
package app.chat.launch;

import com.zoho.livechat.android.models.SalesIQChat;

import kotlinx.coroutines.CoroutineScope;

import app.events.OnEventListener;
import app.notify.VisitorChat;
import app.results.ChatErrors;
import app.results.ChatResult;

public final class ChatStatusUpdater extends we.i_2 implements Ee.l {
    public final SalesIQChat $chat;
    public final OnEventListener $callback;
    public final VisitorChat $listener;

    public ChatStatusUpdater(SalesIQChat salesIQChat, OnEventListener onEventListener, VisitorChat visitorChat, ue.e_2 continuation2) {
        super(2, continuation2);
        this.$chat = salesIQChat;
        this.$callback = onEventListener;
        this.$listener = visitorChat;
    }

    @Override
    public final ue.e_2 create(Object obj, ue.e_2 continuation2) {
        return new ChatStatusUpdater(this.$chat, this.$callback, this.$listener, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ChatStatusUpdater) create((CoroutineScope) obj, (ue.e_2) obj2)).invokeSuspend(pe.q_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ve.a_2 coroutineSingletons = ve.a_2.COROUTINE_SUSPENDED;
        W6.c_2.q(obj);
        // Only the chat's presence is checked; the listener object, not the chat, goes into the
        // result.
        if (this.$chat != null) {
            // $callback is called with no null check in either branch, so it must be set when this
            // runs.
            this.$callback.onEvent(new ChatResult(this.$listener));
        } else {
            this.$callback.onEvent(new ChatResult(ChatErrors.NO_CHAT));
        }
        return pe.q_2.a;
    }
}
