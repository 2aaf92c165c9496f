/*
 * A coroutine body that shows a count on a badge TextView. create copies the captured count and
 * view into a fresh instance for each run, invoke builds that instance and calls invokeSuspend at
 * once, and invokeSuspend finishes without suspending.
 */
package app.chat.launcher;

import android.view.View;
import android.widget.TextView;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

public final class BadgeUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int $count;
    public final TextView $textView;

    public BadgeUpdateCoroutine(int i, TextView textView, Continuation continuation2) {
        super(2, continuation2);
        this.$count = i;
        this.$textView = textView;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new BadgeUpdateCoroutine(this.$count, this.$textView, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BadgeUpdateCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A resume value that carries a failure is rethrown here, before the view is touched.
        ResultKt.throwOnFailure(obj);
        TextView view = this.$textView;
        int i = this.$count;
        // Only a positive count is shown: 3 sets the text "3" and makes the badge visible, while 0
        // or -1 hide it and leave the old text in place.
        if (i > 0) {
            view.setText(String.valueOf(i));
            view.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's layout space; GONE would shift the
            // neighbouring views.
            view.setVisibility(View.INVISIBLE);
        }
        return Unit.INSTANCE;
    }
}
