// Stand-in for curtains' obfuscated DispatchState.NotConsumedInternalOnly (private there, its constructor Kotlin-internal): the "not consumed" answer of a touch dispatch.
package me;

import curtains.DispatchState;

public final class e_2 {
    private e_2() {}

    public static final DispatchState.NotConsumed a = new DispatchState.NotConsumed();
}
