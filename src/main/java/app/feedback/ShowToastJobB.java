/*
 * Coroutine body that shows a short survey_send_failed toast from the stored Context and returns
 * Unit without suspending. Calling invoke makes a new instance through create and runs it once
 * with Unit as input.
 */
package app.feedback;

import android.content.Context;
import android.widget.Toast;
import com.obtarix.routemap.R;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ShowToastJobB extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Context context;


    public ShowToastJobB(Context context, Continuation completion) {
        // Arity 2 matches invoke's two arguments: the coroutine scope and its completion.
        super(2, completion);
        this.context = context;
    }


    public final Continuation create(Object object, Continuation completion) {
        return new ShowToastJobB(context, completion);
    }

    public final Object invoke(Object coroutineScope, Object completion) {
        return ((ShowToastJobB) create((CoroutineScope) coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }


    /**
     * A failed incoming result is rethrown by throwOnFailure before the toast; Toast.makeText must
     * run on a thread with a Looper.
     */
    public final Object invokeSuspend(Object e) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(e);
        Toast.makeText(context, context.getString(R.string.survey_send_failed), Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }

}
