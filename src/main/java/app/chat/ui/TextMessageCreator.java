/*
 * Creates a Message.a_2 from one string in a suspend block, with the second argument produced by
 * TextFormatter.format; its body matches MessageCreator's line for line.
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

public final class TextMessageCreator extends ContinuationImpl implements Function2 {
    public final String messageId;

    public TextMessageCreator(String str, Continuation2 continuation) {
        super(2, continuation);
        this.messageId = str;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // create carries the string over to the new instance, so repeated runs use the same input.
        return new TextMessageCreator(this.messageId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // The created object is returned straight from invoke rather than discarded.
        return ((TextMessageCreator) create((CoroutineScope) obj, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = this.messageId;
        return new Message.a_2(str, TextFormatter.format(str));
    }
}
