/*
 * Coroutine body that cancels the countdown timer kept for one chat in the shared timer map and
 * then removes it. invoke builds a fresh instance through create, which carries the same chat, and
 * runs invokeSuspend once. invokeSuspend never suspends, so invoke returns Unit directly.
 */
package app.chat.timers;

import android.os.CountDownTimer;

import com.zoho.livechat.android.models.SalesIQChat;

import countdown.ChatCountDownTimer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import results.ResultUtils;

public final class TimerCancelCoroutine extends SuspendLambda implements Function2 {

    public final SalesIQChat chat;

    public TimerCancelCoroutine(SalesIQChat sData, Continuation continuation) {
        super(2, continuation);
        this.chat = sData;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        TimerCancelCoroutine coroutine = (TimerCancelCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TimerCancelCoroutine(chat, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value carries a failure, before any timer is touched.
        ResultUtils.throwOnFailure(obj);
        // A null chat, or an id with no entry, leaves the map unchanged.
        if (chat != null && TimerRegistry.getTimers().containsKey(chat.getChid())) {
            String chid = chat.getChid();
            CountDownTimer timerVal = (ChatCountDownTimer) TimerRegistry.getTimers().get(chid);
            if (timerVal != null) {
                timerVal.cancel();
            }
            // The key is removed even when its stored value was null, so no stale entry stays
            // behind.
            TimerRegistry.getTimers().remove(chid);
        }
        return Unit.INSTANCE;
    }
}
