package app.promo;

import com.obtarix.routemap.ui.settings.InviteViewModel;

import continuation.Continuation2;
import core.Unit;
import coroutines.ContinuationImpl;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import results.ResultKt;

/**
 * Clears the {@link InviteViewModel} event channel by posting {@code null}.
 */
public final class ClearInviteCoroutine extends ContinuationImpl implements Function2 {
    /**
     * Captured owner whose event channel is cleared; create copies it.
     */
    public final InviteViewModel viewModel;

    public ClearInviteCoroutine(InviteViewModel inviteViewModel, Continuation2 continuation) {
        super(2, continuation);
        this.viewModel = inviteViewModel;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new ClearInviteCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body synchronously; the result is discarded and Unit returned.
        ClearInviteCoroutine clearInviteCoroutine = (ClearInviteCoroutine) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        clearInviteCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Posting null lets observers tell "no pending event" apart from a PromoResponse, so they
        // must handle null.
        this.viewModel.mutableEvent.j(null);
        return Unit.INSTANCE;
    }
}
