/*
 * Builds a Message.a_2 from a single string inside a suspend block, passing the raw string and its
 * TextFormatter.format result; invoke returns the new object.
 */
package app.chat.ui;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import core.Unit;
import coroutines.Continuation2;
import continuations.ContinuationImpl;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import results.ResultKt;
import text.TextFormatter;

public final class MessageCreator extends ContinuationImpl implements Function2 {
    public final String messageId;

    public MessageCreator(String str, Continuation2 continuation) {
        super(2, continuation);
        this.messageId = str;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new MessageCreator(this.messageId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((MessageCreator) create((CoroutineScope) obj, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = this.messageId;
        // The same string is both the first argument and the input to format, so both values come
        // from one source: for a string s the call is a_2(s, format(s)).
        return new Message.a_2(str, TextFormatter.format(str));
    }
}
