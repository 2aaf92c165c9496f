package app.chat.ui2;

import recycler.RecyclerViewHolder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holder for a choice card row with a title, content container and separator.
 */
public final class ChoiceCardViewHolder extends RecyclerViewHolder {
    public TextView titleText;
    public LinearLayout contentContainer;
    public View separator;

    public ChoiceCardViewHolder(final View itemView) {
        super(itemView);
    }
}
