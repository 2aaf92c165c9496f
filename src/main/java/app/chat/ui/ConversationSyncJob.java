/*
 * Runs ChatSyncManager.syncConversation for the fragment's current chat inside a two-argument
 * suspend block and completes with Unit.
 */
package app.chat.ui;

import livechat.init.ChatSyncManager;
import core.Unit;
import coroutines.Continuation2;
import kotlinx.coroutines.CoroutineScope;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import results.ResultKt;
import continuations.ContinuationImpl;

public final class ConversationSyncJob extends ContinuationImpl implements Function2 {
    public final ChatFragment fragment;

    public ConversationSyncJob(ChatFragment chatFragment, Continuation2 continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // Each run gets a new instance tied to the same fragment.
        return new ConversationSyncJob(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        ConversationSyncJob conversationSyncJob = (ConversationSyncJob) create((CoroutineScope) obj, (Continuation2) continuation);
        Unit unit = Unit.INSTANCE;
        // invoke ignores the body's return value and returns Unit.
        conversationSyncJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The chat field is read directly at run time; if it is null then, syncConversation
        // receives null.
        ChatSyncManager.INSTANCE.syncConversation(this.fragment.chat);
        return Unit.INSTANCE;
    }
}
