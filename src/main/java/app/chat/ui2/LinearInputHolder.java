package app.chat.ui2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import recycler.RecyclerViewHolder;

/**
 * Row holder whose layout and label fields are filled in after construction, so both stay null
 * until assigned.
 */
public final class LinearInputHolder extends RecyclerViewHolder {
    public LinearLayout layout;
    public TextView label;

    public LinearInputHolder(View itemView) {
        super(itemView);
    }
}
