/*
 * Binds a handler and a fixed source id at construction. Every click forwards only that id and
 * drops the View, so the handler decides what to do by the id alone.
 */
package callback;

import android.view.View;

/**
 * Generated click callback of data binding: one per clickable view, it hands its source id to the
 * binding that created it, so one handler method serves all views of a layout.
 */
public final class ClickListener implements View.OnClickListener {
    private final ClickHandler handler;
    private final int sourceId;

    public ClickListener(ClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        handler.onClick(sourceId);
    }
}
