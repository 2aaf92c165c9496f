/*
 * A suspend body of arity two that posts null to the view model's toast holder and finishes with
 * Unit in one step, with no suspension point. invoke copies it through create and runs it at once.
 */
package app.promo;

import com.obtarix.routemap.ui.settings.InviteViewModel;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Clears the {@link InviteViewModel} toast channel by posting {@code null}.
 */
public final class ClearUseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InviteViewModel viewModel;

    public ClearUseCoroutine(InviteViewModel inviteViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = inviteViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearUseCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create does not read the scope, so this cast is its only check; an argument of the wrong
        // type throws ClassCastException.
        ClearUseCoroutine clearUseCoroutine = (ClearUseCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        clearUseCoroutine.invokeSuspend(unit);
        // Unit is returned whatever invokeSuspend returns, which matches here because
        // invokeSuspend always returns Unit or throws.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        this.viewModel.getToast().postValue(null);
        return Unit.INSTANCE;
    }
}
