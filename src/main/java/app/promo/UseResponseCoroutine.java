/*
 * A suspend body of arity two that posts a captured response, cast to UseResponse, to the view
 * model's toast holder and finishes with Unit in one step. invoke builds a copy through create and
 * runs it at once.
 */
package app.promo;

import com.obtarix.routemap.model.UseResponse;
import com.obtarix.routemap.ui.settings.InviteViewModel;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Posts a "use" response to the {@link InviteViewModel} toast channel.
 */
public final class UseResponseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Typed as Object, with the UseResponse cast done only when the body runs. A wrong type throws
     * ClassCastException then, while null is posted as null.
     */
    public final Object response;
    public final InviteViewModel viewModel;

    public UseResponseCoroutine(Object obj, InviteViewModel inviteViewModel, Continuation continuation) {
        super(2, continuation);
        this.response = obj;
        this.viewModel = inviteViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UseResponseCoroutine(this.response, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A first argument that is not a CoroutineScope fails this cast before anything is posted.
        UseResponseCoroutine useResponseCoroutine = (UseResponseCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        useResponseCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown and nothing is posted.
        ResultKt.throwOnFailure(obj);
        this.viewModel.getToast().postValue((UseResponse) this.response);
        return Unit.INSTANCE;
    }
}
