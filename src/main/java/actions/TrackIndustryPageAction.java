/*
 * Coroutine body that logs a single screen view named industry_page through the held
 * AnalyticsManager and finishes without suspending.
 */
package actions;

import app.prefs.AnalyticsManager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class TrackIndustryPageAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AnalyticsManager tracker;

    public TrackIndustryPageAction(AnalyticsManager analyticsManager, Continuation continuation2) {
        // Arity 2 matches the two arguments that invoke receives, a CoroutineScope and a
        // Continuation.
        super(2, continuation2);
        this.tracker = analyticsManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // Each start gets a new instance that shares the same tracker, so every invoke runs on its
        // own fresh copy.
        return new TrackIndustryPageAction(this.tracker, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TrackIndustryPageAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown here, before anything is logged.
        kotlin.ResultKt.throwOnFailure(obj);
        this.tracker.logScreenView("industry_page");
        return Unit.INSTANCE;
    }
}
