/*
 * A two-argument suspend body that posts null to the view model's event holder each time it runs
 * and then completes with Unit without suspending. invoke builds a fresh copy through create and
 * runs it straight away.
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
 * Clears the {@link InviteViewModel} event channel by posting {@code null}.
 */
public final class ClearInviteCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Captured at construction and copied into each instance that create makes, so every run posts
     * to the same view model.
     */
    public final InviteViewModel viewModel;

    public ClearInviteCoroutine(InviteViewModel inviteViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = inviteViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearInviteCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearInviteCoroutine clearInviteCoroutine = (ClearInviteCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        clearInviteCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value carries a failure, before anything is posted.
        ResultKt.throwOnFailure(obj);
        this.viewModel.getEvent().postValue(null);
        return Unit.INSTANCE;
    }
}
