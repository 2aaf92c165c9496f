/*
 * Returns the negation of source.e0(40) whatever the argument's value or the mode.
 */
package app.feedback;

import h1.c_2;

import kotlin.jvm.functions.Function1;

public final class NegatedLookup implements Function1 {

    public final int mode;
    public final c_2 source;


    public NegatedLookup(c_2 source, int mode) {
        this.mode = mode;
        this.source = source;
    }


    public final Object invoke(Object value) {
        // The argument is still unboxed, so null throws NullPointerException and a non-Integer
        // throws ClassCastException.
        int invokedValue = ((Integer) value).intValue();

        return switch (mode) {
            case 0 -> -source.e0(40);

            default -> -source.e0(40);
        };
    }

}
