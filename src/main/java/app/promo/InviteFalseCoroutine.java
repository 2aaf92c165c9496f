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
 * Posts {@code "false"} to the {@link InviteViewModel} status channel.
 * The companion {@link app.promo.InviteTrueCoroutine} posts {@code "true"}.
 */
public final class InviteFalseCoroutine extends ContinuationImpl implements Function2 {
    /**
     * The only captured state; create passes it on to every copy.
     */
    public final InviteViewModel viewModel;

    public InviteFalseCoroutine(InviteViewModel inviteViewModel, Continuation2 continuation) {
        super(2, continuation);
        this.viewModel = inviteViewModel;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new InviteFalseCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is cast but not kept; only the continuation goes to the new instance.
        InviteFalseCoroutine inviteFalseCoroutine = (InviteFalseCoroutine) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        inviteFalseCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Posts the string "false", not a Boolean, so observers must compare the text.
        this.viewModel.mutableStatus.j("false");
        return Unit.INSTANCE;
    }
}
