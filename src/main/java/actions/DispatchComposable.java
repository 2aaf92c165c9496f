/*
 * Forwards a stored Function0 to one of three composable content functions, chosen by kind, when
 * called with a composer and change flags.
 */
package actions;

import a0.b_2;
import a0.k_2;

import drawables.DrawableUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import preferences.PreferenceKeyNames;

import screens.ActivityViews;

public final class DispatchComposable implements Function2 {
    public final Function0 callback;
    public final int kind;

    public DispatchComposable(int i, int i2, Function0 function0) {
        this.kind = i2;
        this.callback = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        int changedFlags = ((Integer) obj2).intValue();
        k_2 composer = (k_2) obj;
        // Kind 0 goes to ActivityViews.content, kind 1 to PreferenceKeyNames.content, and any
        // other value to DrawableUtils.content. Each call gets the same callback and composer.
        switch (i) {
            case 0:
                ActivityViews.content(this.callback, composer, b_2.s(1));
                return Unit.INSTANCE;
            case 1:
                PreferenceKeyNames.content(this.callback, composer, b_2.s(1));
                return Unit.INSTANCE;
            default:
                DrawableUtils.content(this.callback, composer, b_2.s(1));
                return Unit.INSTANCE;
        }
    }
}
