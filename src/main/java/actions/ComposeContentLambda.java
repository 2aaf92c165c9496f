/*
 * Packs a modifier, an action, a content function and a boolean into one two-argument callback.
 * When called with a Composer and an Integer, it forwards them to one of four composable
 * renderers, picked by kind. The constructors take the same kinds of values in different parameter
 * orders, so invoke casts each field back to the type its branch needs.
 */
package actions;

import androidx.compose.ui.Modifier;

import composition.Composer;
import composition.ComposeHelper;

import functions.Function2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import runtime.Function;
import runtime.Unit;

import address.AddressFormatter;

import modifiers.ViewState;

import overlays.MapOverlays;

public final class ComposeContentLambda implements Function2 {
    /**
     * 0 calls AddressFormatter.format, 1 calls c_2.b, 2 calls d_2.d, and any other value calls
     * MapOverlays.draw.
     */
    public final int kind;
    public final Modifier modifier;
    public final Function0 action;
    public final Function content;
    public final boolean enabled;

    /**
     * Fixes kind at 2, stores the label slot as modifier and does not keep flags.
     */
    public ComposeContentLambda(Modifier labelSlot, Function0 onClick, Function1 content, boolean enabled, int flags) {
        this.kind = 2;
        this.modifier = labelSlot;
        this.action = onClick;
        this.content = content;
        this.enabled = enabled;
    }

    public ComposeContentLambda(Modifier modifier, boolean expanded, Function0 onToggle, Function0 content, int flags) {
        this.kind = 0;
        this.modifier = modifier;
        this.enabled = expanded;
        this.action = onToggle;
        this.content = content;
    }

    /**
     * This is the only constructor that takes kind as a parameter, so it is the only way to reach
     * branch 1 or the default branch. The ViewState is stored in the modifier field.
     */
    public ComposeContentLambda(boolean enabled, ViewState modifier, Function0 onTap, Function extraContent, int flags, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.modifier = modifier;
        this.action = onTap;
        this.content = extraContent;
    }

    @Override
    public final Object invoke(Object input, Object extra) {
        boolean isEnabled = this.enabled;
        Modifier modifier = this.modifier;
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) input;
                ((Integer) extra).intValue();
                // The Integer argument is only cast, which throws ClassCastException for any other
                // type. Its value is unused, and changed flags are recomputed from 1 instead.
                int flags = ComposeHelper.changedFlags(1);
                AddressFormatter.format((Modifier) modifier, isEnabled, this.action, (Function0) this.content, composer, flags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) input;
                ((Integer) extra).intValue();
                int flags2 = ComposeHelper.changedFlags(1);
                // Here content is cast to Function1, while branch 0 and the default branch cast it
                // to Function0.
                com.bumptech.glide.c_2.b(isEnabled, (ViewState) modifier, this.action, (Function1) this.content, composer2, flags2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) input;
                ((Integer) extra).intValue();
                int flags3 = ComposeHelper.changedFlags(1);
                com.bumptech.glide.d_2.d(modifier, this.action, (Function1) this.content, isEnabled, composer3, flags3);
                return Unit.INSTANCE;
            default:
                Composer composer4 = (Composer) input;
                ((Integer) extra).intValue();
                int flags4 = ComposeHelper.changedFlags(1);
                MapOverlays.draw(isEnabled, (ViewState) modifier, this.action, (Function0) this.content, composer4, flags4);
                return Unit.INSTANCE;
        }
    }
}
