/*
 * Captures the arguments of one composable call and replays that call whenever it is invoked with
 * a composer, returning Unit.
 */
package app.ui;

import runtime.ComposeHelper;
import runtime.Composer;

import androidx.compose.ui.Modifier;

import errors.ErrorCodeParser;

import lambdas.ComposableLambda;

import functions.Function2;

import kotlin.jvm.functions.Function0;

import core.Unit;

public final class ContentLambda implements Function2 {
    public final Modifier modifier;
    public final Function0 onClick;
    public final Integer key;
    public final Integer tag;
    public final ComposableLambda colors;
    public final int flags;

    public ContentLambda(Modifier modifier, Function0 onClick, Integer key, Integer tag, ComposableLambda colors,
            int changed, int flags) {
        this.modifier = modifier;
        this.onClick = onClick;
        this.key = key;
        this.tag = tag;
        this.colors = colors;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The second argument must be a non-null Integer, but its value is ignored; the change
        // flags come from a fixed constant passed through updateChangedFlags, and flags is passed
        // on unchanged.
        int changed = ComposeHelper.updateChangedFlags(24577);
        ErrorCodeParser.show(modifier, onClick, key, tag, colors, composer, changed, flags);
        return Unit.INSTANCE;
    }
}
