/*
 * Coroutine body with no captured state that returns the result of LiveChatUtil.getAllOpenChatIds.
 * create always builds a new instance with arity 2, and invoke runs that instance's invokeSuspend.
 */
package app.chat.launch;

import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlinx.coroutines.CoroutineScope;

public final class OpenChatIdsFetcher extends we.i_2 implements Ee.l {
    public OpenChatIdsFetcher(int arity, ue.e_2 completion) {
        super(arity, completion);
    }

    @Override
    public final ue.e_2 create(Object value, ue.e_2 completion) {
        return new OpenChatIdsFetcher(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((OpenChatIdsFetcher) create((CoroutineScope) scope, (ue.e_2) continuation)).invokeSuspend(pe.q_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ve.a_2 COROUTINE_SUSPENDED = ve.a_2.COROUTINE_SUSPENDED;
        W6.c_2.q(result);
        // This is the same call that OpenChatIdsLoader makes.
        return LiveChatUtil.getAllOpenChatIds();
    }
}
