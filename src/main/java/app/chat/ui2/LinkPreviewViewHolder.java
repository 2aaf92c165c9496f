package app.chat.ui2;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holder for a link preview row with a title and a content container.
 */
public final class LinkPreviewViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public RelativeLayout contentContainer;

    public LinkPreviewViewHolder(View itemView) {
        super(itemView);
    }
}
