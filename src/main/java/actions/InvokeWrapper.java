/*
 * Adapts a stored no-argument function into a tagged Function0. Every kind, including unknown
 * ones, calls the wrapped action once and returns Unit, discarding the action's own result.
 */
package actions;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class InvokeWrapper implements Function0 {
    public final int kind;
    public final Function0 action;

    /**
     * kind only picks a switch branch, and every branch does the same thing. A null function makes
     * invoke throw NullPointerException.
     */
    public InvokeWrapper(int kind, Function0 function) {
        this.kind = kind;
        this.action = function;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                action.invoke();
                return Unit.INSTANCE;
            case 1:
                action.invoke();
                return Unit.INSTANCE;
            case 2:
                action.invoke();
                return Unit.INSTANCE;
            case 3:
                action.invoke();
                return Unit.INSTANCE;
            case 4:
                action.invoke();
                return Unit.INSTANCE;
            default:
                action.invoke();
                return Unit.INSTANCE;
        }
    }
}
