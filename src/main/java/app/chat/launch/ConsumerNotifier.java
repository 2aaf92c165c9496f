/*
 * Coroutine body that sends a captured ChatErrors value, wrapped in a ChatResult, to a listener
 * that may be absent.
 */
package app.chat.launch;

import kotlinx.coroutines.CoroutineScope;

import app.events.OnEventListener;
import app.results.ChatErrors;
import app.results.ChatResult;

public final class ConsumerNotifier extends we.i_2 implements Ee.l {
    public final OnEventListener $callback;
    /**
     * Holds the ChatErrors value that becomes the payload of the event.
     */
    public final ChatErrors $chatInfo;

    public ConsumerNotifier(OnEventListener onEventListener, ChatErrors chatError, ue.e_2 continuation2) {
        super(2, continuation2);
        this.$callback = onEventListener;
        this.$chatInfo = chatError;
    }

    @Override
    public final ue.e_2 create(Object obj, ue.e_2 continuation2) {
        return new ConsumerNotifier(this.$callback, this.$chatInfo, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ConsumerNotifier) create((CoroutineScope) obj, (ue.e_2) obj2)).invokeSuspend(pe.q_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ve.a_2 coroutineSingletons = ve.a_2.COROUTINE_SUSPENDED;
        W6.c_2.q(obj);
        OnEventListener onEventListener = this.$callback;
        // With no listener nothing is sent, and the body returns null instead of the value
        // returned after a send, so the two outcomes return different values.
        if (onEventListener == null) {
            return null;
        }
        onEventListener.onEvent(new ChatResult(this.$chatInfo));
        return pe.q_2.a;
    }
}
