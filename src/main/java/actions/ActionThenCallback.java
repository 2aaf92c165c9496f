/*
 * Launches an activity view through ActivityViews with a ContextAction chosen by kind, then runs
 * the onDone callback, so navigation starts before the caller is told.
 */
package actions;

import android.content.Context;

import app.prefs.ContextAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import screens.ActivityViews;

public final class ActionThenCallback implements Function0 {
    public final Context context;
    public final int kind;

    public final Function0 onDone;

    public ActionThenCallback(Context context, Function0 function0, int i) {
        this.kind = i;
        this.context = context;
        this.onDone = function0;
    }

    @Override
    public final Object invoke() {
        // Kind 1 launches with ContextAction(1), while kind 0 and every other value launch with
        // ContextAction(15). In each branch onDone runs only after launch returns, and Unit is
        // returned to the Kotlin caller.
        switch (this.kind) {
            case 0:
                ActivityViews.launch(new ContextAction(15), this.context);
                this.onDone.invoke();
                return Unit.INSTANCE;
            case 1:
                ActivityViews.launch(new ContextAction(1), this.context);
                this.onDone.invoke();
                return Unit.INSTANCE;
            default:
                ActivityViews.launch(new ContextAction(15), this.context);
                this.onDone.invoke();
                return Unit.INSTANCE;
        }
    }
}
