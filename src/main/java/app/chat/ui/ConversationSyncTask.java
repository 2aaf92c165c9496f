/*
 * Syncs the fragment's current chat through ChatSyncManager.syncConversation from a Kotlin suspend
 * lambda, reading the chat through getChat() rather than the field that ConversationSyncJob reads.
 */
package app.chat.ui;

import livechat.init.ChatSyncManager;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ConversationSyncTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatFragment fragment;

    public ConversationSyncTask(ChatFragment chatFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ConversationSyncTask(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        ConversationSyncTask conversationSyncTask = (ConversationSyncTask) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body runs synchronously inside invoke with Unit as its input; invoke then returns
        // Unit.
        conversationSyncTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here before any sync starts.
        ResultKt.throwOnFailure(obj);
        ChatSyncManager.INSTANCE.syncConversation(this.fragment.getChat());
        return Unit.INSTANCE;
    }
}
