/*
 * Holds the container, label, divider and progress bar of an action row; whoever creates it fills
 * these, since the constructor only passes the view up.
 */
package app.chat.ui2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import recycler.RecyclerViewHolder;

public final class ActionLoaderViewHolder extends RecyclerViewHolder {
    public LinearLayout container;
    public TextView label;
    public View divider;
    public ProgressBar progressBar;

    public ActionLoaderViewHolder(View view) {
        super(view);
    }
}
