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
 * Clears the {@link InviteViewModel} toast channel by posting {@code null}.
 */
public final class ClearUseCoroutine extends ContinuationImpl implements Function2 {
    /**
     * Captured owner whose toast channel is cleared; create copies it.
     */
    public final InviteViewModel viewModel;

    public ClearUseCoroutine(InviteViewModel inviteViewModel, Continuation2 continuation) {
        super(2, continuation);
        this.viewModel = inviteViewModel;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new ClearUseCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body synchronously and ignores its result, returning Unit.
        ClearUseCoroutine clearUseCoroutine = (ClearUseCoroutine) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        clearUseCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Null marks the toast channel as empty; observers must skip null before showing a toast.
        this.viewModel.mutableToast.j(null);
        return Unit.INSTANCE;
    }
}
