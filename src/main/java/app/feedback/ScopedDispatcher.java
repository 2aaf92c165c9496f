/*
 * Adapts a (Composer, Integer) call into a renderer chosen by mode, passing the stored callback,
 * the composer and flags from b_2.s(7), then returns Unit.a. Mode 0 uses DrawableUtils.Content,
 * mode 1 AddressFormatter.Content, and mode 2 or any other value ProgressActions.Content.
 */
package app.feedback;

import a0.Composer;
import a0.b_2;

import drawable.DrawableUtils;
import address.AddressFormatter;

import app.player.progress.ProgressActions;

import kotlin.jvm.functions.Function1;

import Ee.Function2;

import pe.Unit;

public final class ScopedDispatcher implements Function2 {

    public final int mode;
    public final Function1 callback;


    public ScopedDispatcher(Function1 callback, int index, int mode) {
        this.mode = mode;
        this.callback = callback;
    }


    /**
     * a0 must be a Composer and a1 a non-null Integer, or the casts and unboxing throw before any
     * renderer runs.
     */
    public final Object invoke(Object a0, Object a1) {
        Composer composer = (Composer) a0;
        int i = ((Integer) a1).intValue();

        return switch (mode) {
            case 0 -> {
                int newFlags = b_2.s(7);
                DrawableUtils.Content(callback, composer, newFlags);
                yield Unit.a;
            }

            case 1 -> {
                int newFlags = b_2.s(7);
                AddressFormatter.Content(callback, composer, newFlags);
                yield Unit.a;
            }

            case 2 -> {
                int newFlags = b_2.s(7);
                ProgressActions.Content(callback, composer, newFlags);
                yield Unit.a;
            }

            // Negative modes and values above 2 make the same call as case 2.
            default -> {
                int newFlags = b_2.s(7);
                ProgressActions.Content(callback, composer, newFlags);
                yield Unit.a;
            }
        };
    }

}
