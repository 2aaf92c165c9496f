/*
 * A suspend body of arity two that passes a captured response, cast to InviteCodeResponse, to the
 * settings view model's messageLiveData through its j method and completes with Unit. invoke
 * copies it through create and runs it directly.
 */
package app.promo;

import com.obtarix.routemap.model.InviteCodeResponse;
import com.obtarix.routemap.ui.settings.SettingsViewModel;

import continuation.Continuation2;
import core.Unit;
import coroutines.ContinuationImpl;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import results.ResultKt;

/**
 * Posts an invite-code response to the {@link SettingsViewModel}
 * message channel.
 */
public final class SettingsInviteCodeCoroutine extends ContinuationImpl implements Function2 {
    /**
     * Held as Object, with the cast done only in invokeSuspend. A value of another type throws
     * ClassCastException when the body runs, and null is passed through as null.
     */
    public final Object response;
    public final SettingsViewModel viewModel;

    public SettingsInviteCodeCoroutine(Object obj, SettingsViewModel settingsViewModel, Continuation2 continuation) {
        super(2, continuation);
        this.response = obj;
        this.viewModel = settingsViewModel;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new SettingsInviteCodeCoroutine(this.response, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create does not read the scope, so this cast is its only check on the first argument.
        SettingsInviteCodeCoroutine settingsInviteCodeCoroutine = (SettingsInviteCodeCoroutine) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        settingsInviteCodeCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        this.viewModel.messageLiveData.j((InviteCodeResponse) this.response);
        return Unit.INSTANCE;
    }
}
