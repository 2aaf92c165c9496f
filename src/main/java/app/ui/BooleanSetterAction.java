/*
 * Wraps an action so that invoking it first writes a fixed boolean into a Compose state, then runs
 * the action and returns Unit.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class BooleanSetterAction implements Function0 {
    // selects whether false or true is stored before the action runs
    public final int kind;
    public final Function0 action;
    public final MutableState state;

    public BooleanSetterAction(Function0 action, MutableState state, int kind) {
        this.kind = kind;
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 2 and 3 store false, while kind 1 and any other value, such as 4 or -1, store
        // true; the state is written before the action runs, so the action already reads the new
        // value.
        switch (kind) {
            case 0:
                {
                    state.setValue(Boolean.FALSE);
                    action.invoke();
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    state.setValue(Boolean.TRUE);
                    action.invoke();
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    state.setValue(Boolean.FALSE);
                    action.invoke();
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    state.setValue(Boolean.FALSE);
                    action.invoke();
                    return Unit.INSTANCE;
                }
            default:
                {
                    state.setValue(Boolean.TRUE);
                    action.invoke();
                    return Unit.INSTANCE;
                }
        }
    }
}
