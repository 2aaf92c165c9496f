/*
 * Holds the arguments of one floating-button call and replays it when invoked with a composer,
 * returning Unit.
 */
package app.ui;

import runtime.ComposeHelper;
import runtime.Composer;

import functions.Function2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import core.Unit;

public final class FabParamsLambda implements Function2 {
    public final Function0 onClick;
    public final Function1 onLongClick;
    public final Function0 content;
    public final boolean enabled;
    public final boolean expanded;
    public final int flags;
    public final int mask;

    public FabParamsLambda(Function0 onClick, Function1 onLongClick, Function0 content, boolean enabled, boolean expanded,
            int flags, int mask) {
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.content = content;
        this.enabled = enabled;
        this.expanded = expanded;
        this.flags = flags;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The incoming Integer is only checked for null. The stored flags, with bit 0 forced on
        // (for example 6 becomes 7), become the change flags, while mask passes through unchanged.
        int changed = ComposeHelper.updateChangedFlags(flags | 1);
        android.support.v4.media.session.a_2.d(onClick, onLongClick, content, enabled, expanded, composer, changed, mask);
        return Unit.INSTANCE;
    }
}
