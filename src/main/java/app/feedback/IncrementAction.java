package app.feedback;

import a0.X_2;
import a0.e0_2;

import kotlin.jvm.functions.Function0;

import pe.Unit;

/**
 * Sets the wrapped state to offset + 1 when invoked; for example, offset 2 stores 3.
 */
public final class IncrementAction implements Function0<Object> {

    public final int offset;

    public final X_2 target;


    public IncrementAction(X_2 target, int offset) {
        this.offset = offset;
        this.target = target;
    }


    public final Object invoke() {
        int index = offset + 1;
        // The cast throws ClassCastException if target is not an e0_2.
        e0_2 mutableIntState = (e0_2) target;
        mutableIntState.z(index);
        return Unit.a;
    }

}
