/*
 * A suspend body of arity two that sets the view model's status holder to the string "true" and
 * finishes with Unit in one step. invoke builds a copy through create and runs it immediately,
 * with no suspension point in between.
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
 * Posts {@code "true"} to the {@link InviteViewModel} status channel.
 * The captured payload is carried along but not used.
 */
public final class InviteTrueCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Object payload;
    public final InviteViewModel viewModel;

    public InviteTrueCoroutine(Object obj, InviteViewModel inviteViewModel, Continuation continuation) {
        super(2, continuation);
        this.payload = obj;
        this.viewModel = inviteViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InviteTrueCoroutine(this.payload, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast, never stored; passing an object that is not a
        // CoroutineScope throws ClassCastException before the status is touched.
        InviteTrueCoroutine inviteTrueCoroutine = (InviteTrueCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        inviteTrueCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // On a failed resume value this throws and the status is not changed.
        ResultKt.throwOnFailure(obj);
        this.viewModel.getStatus().postValue("true");
        return Unit.INSTANCE;
    }
}
