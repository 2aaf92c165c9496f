/*
 * Holds one card-action row's views: the clickable container, label, divider and loading bar. The
 * constructor leaves them all null, and CardActionsAdapter fills them in right after inflation.
 */
package app.chat.ui2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class DisplayCardActionViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public LinearLayout container;
    public TextView labelText;
    public View divider;
    public ProgressBar loadingBar;

    public DisplayCardActionViewHolder(View itemView) {
        super(itemView);
    }
}
