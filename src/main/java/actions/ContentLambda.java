/*
 * Wraps a view state, a hit flag and a count as a two-argument callback. Called with a Composer
 * and an Integer, it passes them to ContentRenderer.render with changed flags derived from 1.
 */
package actions;

import composition.Composer;
import composition.ComposeHelper;

import runtime.Unit;

import functions.Function2;

import modifiers.ViewState;

import renderers.ContentRenderer;

public final class ContentLambda implements Function2 {
    public final ViewState state;
    public final boolean enabled;
    public final int count;

    /**
     * flags is not kept, and allowHit is stored as enabled.
     */
    public ContentLambda(ViewState state, boolean allowHit, int flags, int count) {
        this.state = state;
        this.enabled = allowHit;
        this.count = count;
    }

    @Override
    public final Object invoke(Object input, Object extra) {
        Composer composer = (Composer) input;
        ((Integer) extra).intValue();
        int flags = ComposeHelper.changedFlags(1);
        ContentRenderer.render(this.state, this.enabled, composer, flags, this.count);
        return Unit.INSTANCE;
    }
}
