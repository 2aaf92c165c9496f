package app.chat.ui2;

import recycler.RecyclerViewHolder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holder for a link preview row with a title and a content container.
 */
public final class LinkPreviewViewHolder extends RecyclerViewHolder {
    public TextView titleText;
    public RelativeLayout contentContainer;

    public LinkPreviewViewHolder(View itemView) {
        super(itemView);
    }
}
