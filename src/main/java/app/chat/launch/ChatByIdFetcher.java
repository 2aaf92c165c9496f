/*
 * Coroutine body that looks up a chat by the captured id through LiveChatUtil.getChatWithAnyId and
 * returns that lookup's result as its own. create binds the same id to a new continuation, and
 * invoke runs the fresh copy.
 */
package app.chat.launch;

import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlinx.coroutines.CoroutineScope;

public final class ChatByIdFetcher extends we.i_2 implements Ee.l {
    public final String $chatId;

    public ChatByIdFetcher(String str, ue.e_2 continuation2) {
        super(2, continuation2);
        this.$chatId = str;
    }

    @Override
    public final ue.e_2 create(Object obj, ue.e_2 continuation2) {
        return new ChatByIdFetcher(this.$chatId, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ChatByIdFetcher) create((CoroutineScope) obj, (ue.e_2) obj2)).invokeSuspend(pe.q_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ve.a_2 coroutineSingletons = ve.a_2.COROUTINE_SUSPENDED;
        W6.c_2.q(obj);
        return LiveChatUtil.getChatWithAnyId(this.$chatId);
    }
}
