/*
 * Adapts a (Composer, Integer) call into one of three Content-style renderers chosen by mode,
 * handing each the stored flag, the composer and flags from b_2.s(1), then returns Unit.a. Modes 0
 * to 2 go to AnalyticsTracker.Content, 3 and 4 to ProgressToggle.Content, and anything else to
 * h_2.a.
 */
package app.feedback;

import a0.Composer;
import a0.b_2;

import app.player.progress.ProgressToggle;

import tracking.AnalyticsTracker;

import ue.h_2;

import Ee.Function2;

import pe.Unit;

public final class DispatchFunction implements Function2 {

    public final int mode;
    public final boolean flag;


    public DispatchFunction(int index, int mode, boolean flag) {
        this.mode = mode;
        this.flag = flag;
    }


    /**
     * a0 must be a Composer and a1 an Integer, or the casts throw ClassCastException; a null a1
     * throws NullPointerException on unboxing before any renderer runs.
     */
    public final Object invoke(Object a0, Object a1) {
        Composer composer = (Composer) a0;
        int i = ((Integer) a1).intValue();

        // Each branch computes its flags afresh; for example, mode 4 ends in
        // ProgressToggle.Content(flag, composer, b_2.s(1)).
        return switch (mode) {
            case 0 -> {
                int newFlags = b_2.s(1);
                AnalyticsTracker.Content(flag, composer, newFlags);
                yield Unit.a;
            }

            case 1 -> {
                int newFlags = b_2.s(1);
                AnalyticsTracker.Content(flag, composer, newFlags);
                yield Unit.a;
            }

            case 2 -> {
                int newFlags = b_2.s(1);
                AnalyticsTracker.Content(flag, composer, newFlags);
                yield Unit.a;
            }

            case 3 -> {
                int newFlags = b_2.s(1);
                ProgressToggle.Content(flag, composer, newFlags);
                yield Unit.a;
            }

            case 4 -> {
                int newFlags = b_2.s(1);
                ProgressToggle.Content(flag, composer, newFlags);
                yield Unit.a;
            }

            case 5 -> {
                int newFlags = b_2.s(1);
                h_2.a(flag, composer, newFlags);
                yield Unit.a;
            }

            // Mode 5, negative modes and values above 5 all end here, with the same call as case
            // 5.
            default -> {
                int newFlags = b_2.s(1);
                h_2.a(flag, composer, newFlags);
                yield Unit.a;
            }
        };
    }

}
