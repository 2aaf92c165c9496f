/*
 * Wraps a one-argument callback as a no-argument action: invoking it calls the callback with null
 * and returns Unit.INSTANCE.
 */
package app.feedback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class CallbackAction implements Function0<Object> {

    public final int mode;

    public final Function1 callback;


    public CallbackAction(int mode, Function1 callback) {
        this.mode = mode;
        this.callback = callback;
    }


    @Override
    public final Object invoke() {
        // Every mode value takes the same path, so the stored mode never changes the outcome.
        return switch (mode) {
            case 0 -> {
                callback.invoke(null);
                yield Unit.INSTANCE;
            }

            default -> {
                callback.invoke(null);
                yield Unit.INSTANCE;
            }
        };
    }

}
