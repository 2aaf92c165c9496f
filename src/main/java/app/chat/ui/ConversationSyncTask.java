package app.chat.ui;

import livechat.init.ChatSyncManager;
import core.Unit;
import coroutines.Continuation2;
import kotlinx.coroutines.CoroutineScope;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import results.ResultKt;
import continuations.ContinuationImpl;

/**
 * Syncs the fragment's current chat from a coroutine. The chat is read when the body runs, not
 * when the task is created.
 */
public final class ConversationSyncTask extends ContinuationImpl implements Function2 {
    public final ChatFragment fragment;

    public ConversationSyncTask(ChatFragment chatFragment, Continuation2 continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new ConversationSyncTask(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        ConversationSyncTask conversationSyncTask = (ConversationSyncTask) create((CoroutineScope) obj, (Continuation2) continuation);
        Unit unit = Unit.INSTANCE;
        conversationSyncTask.invokeSuspend(unit);
        // The result is discarded; invoke always returns Unit.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The chat may be null if the fragment has not loaded one yet.
        ChatSyncManager.INSTANCE.syncConversation(this.fragment.chat);
        return Unit.INSTANCE;
    }
}
