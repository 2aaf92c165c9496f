/*
 * A coroutine body that stores a new launcher icon drawable and refreshes the launcher. It writes
 * the captured drawable into LauncherManager's shared launcherConfig when one exists, then calls
 * updateLauncher(false) in either case, completing without suspending.
 */
package app.chat.launcher;

import android.graphics.drawable.Drawable;

import app.config.LauncherMode;
import app.continuations.Continuation2;
import app.coroutines.ContinuationImpl;
import app.functions.Function2;
import app.intrinsics.CoroutineSingletons;
import app.lang.Unit;
import app.results.ResultKt;

import kotlinx.coroutines.CoroutineScope;

public final class DrawableUpdateCoroutine extends ContinuationImpl implements Function2 {
    public final Drawable $drawable;

    public DrawableUpdateCoroutine(Drawable drawable, Continuation2 continuation2) {
        super(2, continuation2);
        this.$drawable = drawable;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new DrawableUpdateCoroutine(this.$drawable, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DrawableUpdateCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        LauncherMode launcherMode = LauncherManager.launcherConfig;
        // With no config yet, the drawable is kept nowhere, but the refresh below still runs.
        if (launcherMode != null) {
            launcherMode.iconDrawable = this.$drawable;
        }
        // Runs after the assignment, so the refresh reads the new drawable from the config.
        LauncherManager.updateLauncher(false);
        return Unit.INSTANCE;
    }
}
