package app.feedback;

import android.content.Context;
import android.widget.Toast;

import kotlinx.coroutines.CoroutineScope;

import we.SuspendLambda;

import ue.Continuation;

import ve.CoroutineSingletons;

import W6.c_2;

import Ee.Function2;

import pe.Unit;

/**
 * Coroutine body that shows a short toast from the given context.
 */
public final class ShowToastJobA extends SuspendLambda implements Function2 {

    public final Context context;


    public ShowToastJobA(Context context, Continuation completion) {
        super(2, completion);
        this.context = context;
    }


    public final Continuation create(Object object, Continuation completion) {
        // Builds a fresh instance for each start, reusing the same context.
        return new ShowToastJobA(context, completion);
    }

    public final Object invoke(Object coroutineScope, Object completion) {
        return ((ShowToastJobA) create((CoroutineScope) coroutineScope, (Continuation) completion)).invokeSuspend(Unit.a);
    }


    public final Object invokeSuspend(Object e) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Handles the resumed result before any UI work, and may throw instead of showing the
        // toast.
        c_2.q(e);
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(context, context.getString(2131951909), 0).show();
        return Unit.a;
    }

}
