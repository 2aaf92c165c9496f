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
 * Posts an invite-code response to the {@link InviteViewModel} error channel.
 */
public final class InviteCodeSyncCoroutine extends ContinuationImpl implements Function2 {
    /**
     * Cast to InviteCodeResponse only when posting; any other type throws ClassCastException
     * there.
     */
    public final Object response;
    public final InviteViewModel viewModel;

    public InviteCodeSyncCoroutine(Object obj, InviteViewModel inviteViewModel, Continuation2 continuation) {
        super(2, continuation);
        this.response = obj;
        this.viewModel = inviteViewModel;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new InviteCodeSyncCoroutine(this.response, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Fresh instance per invocation, run synchronously, returning Unit.
        InviteCodeSyncCoroutine inviteCodeSyncCoroutine = (InviteCodeSyncCoroutine) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        inviteCodeSyncCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The same response type also goes to the message channel through
        // InviteCodeStoreCoroutine; which channel gets it depends on which coroutine is launched.
        this.viewModel.mutableError.j((InviteCodeResponse) this.response);
        return Unit.INSTANCE;
    }
}
