/*
 * Adapts three composable calls to a two-argument Kotlin function that takes the composer and
 * change flags. The arguments are stored up front and kind chooses which call receives them. Kinds
 * 0 and 1 come from the first constructor with a Function0 callback, and the second constructor
 * always sets kind 2 and stores a Function1.
 */
package actions;

import a0.b_2;
import a0.k_2;

import androidx.compose.ui.Modifier;

import cards.CardViews;

import controls.ToggleRow;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableWrapper implements Function2 {
    public final int kind;

    public final boolean bool;

    /**
     * Holds a Modifier for kinds 0 and 2 but a String for kind 1. invoke casts it to match the
     * kind, so a value of the wrong type for its kind throws ClassCastException.
     */
    public final Object modifier;

    public final Function callback;

    public ComposableWrapper(Object obj, boolean z, Function0 function0, int i, int i2) {
        this.kind = i2;
        this.modifier = obj;
        this.bool = z;
        this.callback = function0;
    }

    public ComposableWrapper(Modifier modifier, Function1 function1, boolean z, int i) {
        this.kind = 2;
        this.modifier = modifier;
        this.callback = function1;
        this.bool = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        int changedFlags = ((Integer) obj2).intValue();
        k_2 composer = (k_2) obj;
        switch (i) {
            case 0:
                ConsentUi.showAcceptCard(b_2.s(1), composer, (Modifier) this.modifier, (Function0) this.callback, this.bool);
                return Unit.INSTANCE;

            case 1:
                CardViews.option((String) this.modifier, this.bool, (Function0) this.callback, composer, b_2.s(1));
                return Unit.INSTANCE;

            default:
                ToggleRow.content((Modifier) this.modifier, (Function1) this.callback, this.bool, composer, b_2.s(1));
                return Unit.INSTANCE;
        }
    }
}
