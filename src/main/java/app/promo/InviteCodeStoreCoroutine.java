/*
 * A suspend body of arity two that hands a captured response to the view model's message source,
 * casting it to InviteCodeResponse when it runs, and completes with Unit without suspending.
 * invoke builds a copy through create and runs it at once.
 */
package app.promo;

import com.obtarix.routemap.model.InviteCodeResponse;
import com.obtarix.routemap.ui.settings.InviteViewModel;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class InviteCodeStoreCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Held as Object and cast only in invokeSuspend, so a value of another type fails there with
     * ClassCastException rather than at construction.
     */
    public final Object response;
    public final InviteViewModel viewModel;

    public InviteCodeStoreCoroutine(Object obj, InviteViewModel inviteViewModel, Continuation continuation) {
        super(2, continuation);
        this.response = obj;
        this.viewModel = inviteViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InviteCodeStoreCoroutine(this.response, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        InviteCodeStoreCoroutine inviteCodeStoreCoroutine = (InviteCodeStoreCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        inviteCodeStoreCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // A null response passes the cast and is posted as null.
        this.viewModel.getMessageSource().postValue((InviteCodeResponse) this.response);
        return Unit.INSTANCE;
    }
}
