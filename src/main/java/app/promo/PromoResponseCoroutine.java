/*
 * A suspend body of arity two that posts a captured response, cast to PromoResponse, to the view
 * model's event holder and completes with Unit without suspending. invoke builds a copy through
 * create and runs it at once.
 */
package app.promo;

import com.obtarix.routemap.model.PromoResponse;
import com.obtarix.routemap.ui.settings.InviteViewModel;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Posts a promo response to the {@link InviteViewModel} event channel.
 */
public final class PromoResponseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Stored as Object and cast only when the body runs, so a response of another type throws
     * ClassCastException there. A null response passes the cast and is posted as null.
     */
    public final Object response;
    public final InviteViewModel viewModel;

    public PromoResponseCoroutine(Object obj, InviteViewModel inviteViewModel, Continuation continuation) {
        super(2, continuation);
        this.response = obj;
        this.viewModel = inviteViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PromoResponseCoroutine(this.response, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The copy keeps this response and view model; only the continuation differs.
        PromoResponseCoroutine promoResponseCoroutine = (PromoResponseCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        promoResponseCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        this.viewModel.getEvent().postValue((PromoResponse) this.response);
        return Unit.INSTANCE;
    }
}
