/*
 * On each run, delivers a captured response, cast to InviteCodeResponse, to the view model's error
 * source, then completes with Unit in one step. invoke copies the instance through create, keeping
 * the same response and view model, and runs it directly.
 */
package app.promo;

import com.obtarix.routemap.model.InviteCodeResponse;
import com.obtarix.routemap.ui.settings.InviteViewModel;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Posts an invite-code response to the {@link InviteViewModel} error channel.
 */
public final class InviteCodeSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Typed as Object, with the InviteCodeResponse cast done only in invokeSuspend, so a wrong
     * type surfaces as ClassCastException when the body runs, not here.
     */
    public final Object response;
    public final InviteViewModel viewModel;

    public InviteCodeSyncCoroutine(Object obj, InviteViewModel inviteViewModel, Continuation continuation) {
        super(2, continuation);
        this.response = obj;
        this.viewModel = inviteViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InviteCodeSyncCoroutine(this.response, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        InviteCodeSyncCoroutine inviteCodeSyncCoroutine = (InviteCodeSyncCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        inviteCodeSyncCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the post, so in that case nothing reaches the
        // error source.
        ResultKt.throwOnFailure(obj);
        this.viewModel.getErrorSource().postValue((InviteCodeResponse) this.response);
        return Unit.INSTANCE;
    }
}
