/*
 * Supplies a pointer input handler. For each pointer input scope, it wraps the three stored fields
 * in a CallbackFunction of kind 2 and passes it to PointerInputs.handle. It follows the
 * suspending-function convention: if handle returns the COROUTINE_SUSPENDED marker, that marker is
 * passed straight back so the coroutine can resume later. Any other result is replaced by Unit.
 */
package actions;

import input.PointerInputScope;

import gestures.DragDetector;

import composition.PointerState;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.platform.X_2;

import detectors.PointerInputs;

import chat.messages.CallbackFunction;

import runtime.Unit;

import coroutines.Continuation2;

import intrinsics.CoroutineSingletons;

public final class PointerHandler implements PointerInputEventHandler {
    public final PointerState state;
    public final DragDetector dragDetector;
    public final X_2 viewConfiguration;

    public PointerHandler(PointerState state, DragDetector dragDetector, X_2 viewConfiguration) {
        this.state = state;
        this.dragDetector = dragDetector;
        this.viewConfiguration = viewConfiguration;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation2 continuation) {
        Object handle = PointerInputs.handle(pointerInputScope, new CallbackFunction(this.state, this.dragDetector, this.viewConfiguration, 2), continuation);
        return handle == CoroutineSingletons.COROUTINE_SUSPENDED ? handle : Unit.INSTANCE;
    }
}
