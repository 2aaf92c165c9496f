/*
 * A suspend body of arity two that sets the view model's status holder to the string "false" and
 * completes with Unit without suspending. invoke makes a fresh copy through create and runs it
 * immediately, with no scheduling step in between.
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
 * Posts {@code "false"} to the {@link InviteViewModel} status channel.
 * The companion {@link app.promo.InviteTrueCoroutine} posts {@code "true"}.
 */
public final class InviteFalseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Passed on unchanged to every copy that create builds.
     */
    public final InviteViewModel viewModel;

    public InviteFalseCoroutine(InviteViewModel inviteViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = inviteViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InviteFalseCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create does not read the scope argument, so this cast is its only check; an object that
        // is not a CoroutineScope throws ClassCastException here.
        InviteFalseCoroutine inviteFalseCoroutine = (InviteFalseCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        inviteFalseCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value, so the status is left as it was.
        ResultKt.throwOnFailure(obj);
        this.viewModel.getStatus().postValue("false");
        return Unit.INSTANCE;
    }
}
