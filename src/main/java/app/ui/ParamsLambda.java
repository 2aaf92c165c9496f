/*
 * Holds the arguments of a modal sheet call and replays it when invoked with a composer. The kind
 * field selects a branch, but both branches make the identical call, so every kind renders the
 * same sheet with the stored flags (bit 0 forced on) and the mask.
 */
package app.ui;

import material.SheetShape;

import runtime.ComposeHelper;
import runtime.Composer;

import androidx.compose.ui.Modifier;

import lambdas.ComposableLambda;

import functions.Function2;

import kotlin.jvm.functions.Function0;

import core.Unit;

public final class ParamsLambda implements Function2 {
    public final int flags;
    public final Function0 onClick;
    public final long color;
    public final float elevation;
    public final ComposableLambda content;
    public final Modifier modifier;
    public final SheetShape shape;
    public final int mask;
    public final boolean enabled;
    public final int kind;


    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer;
        switch (kind) {
            case 0:
                {
                    composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    // The second argument must be a non-null Integer and is otherwise ignored; for
                    // example, stored flags of 48 become 49 before updateChangedFlags runs.
                    int changed = ComposeHelper.updateChangedFlags(flags | 1);
                    SheetComponents.ModalSheet(modifier, enabled, elevation, shape, onClick, color, content,
                            composer, changed, mask);
                    return Unit.INSTANCE;
                }
            default:
                {
                    composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int changed = ComposeHelper.updateChangedFlags(flags | 1);
                    SheetComponents.ModalSheet(modifier, enabled, elevation, shape, onClick, color, content,
                            composer, changed, mask);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * The parameter order differs from the field order, so each value is assigned by name; flags
     * and mask are stored unchanged, and invoke sets bit 0 of flags later.
     */
    public ParamsLambda(Modifier modifier, boolean enabled, float elevation, SheetShape shape, Function0 onClick, long color, ComposableLambda content, int flags, int mask, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.enabled = enabled;
        this.elevation = elevation;
        this.shape = shape;
        this.onClick = onClick;
        this.color = color;
        this.content = content;
        this.flags = flags;
        this.mask = mask;
    }
}
