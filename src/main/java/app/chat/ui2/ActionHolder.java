package app.chat.ui2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import recycler.RecyclerViewHolder;

/**
 * Holder for one card action row; fields are filled in by ActionAdapter.onCreateViewHolder.
 */
public final class ActionHolder extends RecyclerViewHolder {
    public View divider;
    public LinearLayout container;
    public TextView label;
    public ProgressBar progress;

    public ActionHolder(View view) {
        super(view);
    }
}
