/*
 * Coroutine body with no captured state that returns the result of
 * LiveChatUtil.checkMultipleChatRestriction. create always builds a new instance with arity 2, and
 * invoke runs that copy's invokeSuspend.
 */
package app.chat.launch;

import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlinx.coroutines.CoroutineScope;

public final class ChatRestrictionCheck extends we.i_2 implements Ee.l {
    @Override
    public final ue.e_2 create(Object obj, ue.e_2 continuation2) {
        return new ChatRestrictionCheck(2, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ChatRestrictionCheck) create((CoroutineScope) obj, (ue.e_2) obj2)).invokeSuspend(pe.q_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ve.a_2 coroutineSingletons = ve.a_2.COROUTINE_SUSPENDED;
        W6.c_2.q(obj);
        return LiveChatUtil.checkMultipleChatRestriction();
    }

    /**
     * Arity and completion pass straight to the superclass.
     */
    public ChatRestrictionCheck(int arity, ue.e_2 completion) {
        super(arity, completion);
    }
}
