/*
 * Coroutine body with two parameters that builds a BackgroundJob from the captured context, uri
 * and view models and returns whatever that job's invoke() returns. create copies the captured
 * values into a fresh instance bound to the new continuation, and invoke chains create with
 * invokeSuspend.
 */
package app.ui.listeners;

import android.content.Context;
import android.net.Uri;

import actions.BackgroundJob;
import com.obtarix.routemap.ui.main.MainViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.route.RouteEditGestureHandler;

public final class ShareImageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final Uri $uri;
    public final MainViewModel this$0;
    public final RouteEditGestureHandler $viewModel;

    public ShareImageCoroutine(Context context, Uri uri, MainViewModel mainViewModel, RouteEditGestureHandler routeEditGestureHandler, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$uri = uri;
        this.this$0 = mainViewModel;
        this.$viewModel = routeEditGestureHandler;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The first argument is ignored; the copies differ only in their continuation.
        return (Continuation) new ShareImageCoroutine(this.$context, this.$uri, this.this$0, this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShareImageCoroutine) (Continuation) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result holds a failure, before any work starts.
        ResultKt.throwOnFailure(obj);
        // No continuation is passed to the job, so its invoke() runs to completion here and its
        // result becomes the coroutine's result.
        return new BackgroundJob(this.$context, this.$uri, this.this$0, this.$viewModel).invoke();
    }
}
