/*
 * Coroutine body that hands a chat result to the listener registered under a chat id, then drops
 * that registration. invoke builds a fresh instance through create, which copies the captured id
 * and result, and runs that instance's invokeSuspend.
 */
package app.chat.launch;

import kotlinx.coroutines.CoroutineScope;

import app.events.OnEventListener;
import app.results.ChatResult;

public final class CallbackRemover extends we.i_2 implements Ee.l {
    public final String $chatId;
    public final ChatResult $result;

    public CallbackRemover(String str, ChatResult chatResult, ue.e_2 continuation2) {
        super(2, continuation2);
        this.$chatId = str;
        this.$result = chatResult;
    }

    @Override
    public final ue.e_2 create(Object obj, ue.e_2 continuation2) {
        return new CallbackRemover(this.$chatId, this.$result, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CallbackRemover) create((CoroutineScope) obj, (ue.e_2) obj2)).invokeSuspend(pe.q_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ve.a_2 coroutineSingletons = ve.a_2.COROUTINE_SUSPENDED;
        W6.c_2.q(obj);
        OnEventListener onEventListener = (OnEventListener) ServiceLocator.getCallbackMap().get(this.$chatId);
        // A missing listener is not an error: the entry is still removed below.
        if (onEventListener != null) {
            onEventListener.onEvent(this.$result);
        }
        // Removal comes after delivery, so the listener is found before it is dropped; whatever
        // remove returns becomes the block's result.
        return ServiceLocator.getCallbackMap().remove(this.$chatId);
    }
}
