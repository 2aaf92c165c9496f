package app.promo;

import com.obtarix.routemap.model.InviteCodeResponse;
import com.obtarix.routemap.ui.settings.InviteViewModel;

import continuation.Continuation2;
import core.Unit;
import coroutines.ContinuationImpl;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import results.ResultKt;

/**
 * Posts an invite-code response to the InviteViewModel message channel.
 */
public final class InviteCodeStoreCoroutine extends ContinuationImpl implements Function2 {
    /**
     * Held as Object; the cast to InviteCodeResponse happens on posting, so a wrong type fails at
     * that point.
     */
    public final Object response;
    public final InviteViewModel viewModel;

    public InviteCodeStoreCoroutine(Object obj, InviteViewModel inviteViewModel, Continuation2 continuation) {
        super(2, continuation);
        this.response = obj;
        this.viewModel = inviteViewModel;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new InviteCodeStoreCoroutine(this.response, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        InviteCodeStoreCoroutine inviteCodeStoreCoroutine = (InviteCodeStoreCoroutine) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        // Runs the body at once, with no suspension point, and returns Unit.
        inviteCodeStoreCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Same channel as the settings view model uses, but here on InviteViewModel.
        this.viewModel.mutableMessage.j((InviteCodeResponse) this.response);
        return Unit.INSTANCE;
    }
}
