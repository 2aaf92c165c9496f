/*
 * Recycler row holder whose title, content-container and separator fields are public and stay null
 * until code outside assigns them.
 */
package app.chat.ui2;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ChoiceCardViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public LinearLayout contentContainer;
    public View separator;

    public ChoiceCardViewHolder(final View itemView) {
        super(itemView);
    }
}
