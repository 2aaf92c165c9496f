/*
 * Coroutine body that looks up a chat by its conversation id through
 * LiveChatUtil.getChatFromConvID and returns whatever that call gives as the coroutine's result.
 * The id is fixed at construction and copied into each instance that create makes. invoke only
 * casts its scope argument and then runs the body at once.
 */
package app.chat.ui;

import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ChatByConvIdLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String convId;

    public ChatByConvIdLoader(String str, Continuation continuation) {
        super(2, continuation);
        this.convId = str;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new ChatByConvIdLoader(this.convId, continuation);
    }

    @Override
    public Object invoke(Object obj, Object continuation) {
        return ((ChatByConvIdLoader) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        // A failure result is rethrown here, before the lookup runs.
        ResultKt.throwOnFailure(obj);
        return LiveChatUtil.getChatFromConvID(this.convId);
    }
}
