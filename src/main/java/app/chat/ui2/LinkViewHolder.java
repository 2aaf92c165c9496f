package app.chat.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import recycler.RecyclerViewHolder;

/**
 * Holds the views of one display-card link row; fields are filled after construction.
 */
public final class LinkViewHolder extends RecyclerViewHolder {
    public LinearLayout container;
    public ImageView icon;
    public TextView title;
    public View divider;

    public LinkViewHolder(View view) {
        super(view);
    }
}
