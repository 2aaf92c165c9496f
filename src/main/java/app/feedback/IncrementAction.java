/*
 * Stores offset + 1 into a Compose int state each time it runs, then returns Unit.INSTANCE.
 */
package app.feedback;

import androidx.compose.runtime.IntState;
import androidx.compose.runtime.MutableIntState;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class IncrementAction implements Function0<Object> {

    public final int offset;

    public final IntState target;


    public IncrementAction(IntState target, int offset) {
        this.offset = offset;
        this.target = target;
    }


    public final Object invoke() {
        // The written value is fixed by the constructor, not a running count: offset 2 writes 3 on
        // every call, and offset Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
        int index = offset + 1;
        // The cast throws ClassCastException if target is not a MutableIntState.
        MutableIntState mutableIntState = (MutableIntState) target;
        mutableIntState.setIntValue(index);
        return Unit.INSTANCE;
    }

}
