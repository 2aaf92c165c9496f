package app.chat.launcher;

import app.continuations.Continuation2;
import app.coroutines.ContinuationImpl;
import app.functions.Function2;
import app.intrinsics.CoroutineSingletons;
import app.lang.Unit;
import app.results.ResultKt;

import com.zoho.livechat.android.listeners.SalesIQListener;

import kotlinx.coroutines.CoroutineScope;

/**
 * A one-shot coroutine body that passes false to the listener's custom-launcher visibility
 * handler.
 */
public final class LauncherVisibilityCoroutine extends ContinuationImpl implements Function2 {
    public final SalesIQListener $listener;

    public LauncherVisibilityCoroutine(SalesIQListener salesIQListener, Continuation2 continuation2) {
        super(2, continuation2);
        this.$listener = salesIQListener;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new LauncherVisibilityCoroutine(this.$listener, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance for this scope and runs it at once; the body never suspends.
        return ((LauncherVisibilityCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown here before the listener is called.
        ResultKt.throwOnFailure(obj);
        this.$listener.handleCustomLauncherVisibility(false);
        return Unit.INSTANCE;
    }
}
