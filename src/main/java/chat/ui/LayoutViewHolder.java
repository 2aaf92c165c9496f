/*
 * Holder for a tag chip. TagListAdapter fills these fields after inflating, and ClickHandler
 * restyles container and titleView on click.
 */
package chat.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class LayoutViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public RelativeLayout itemLayout;
    public TextView titleView;

    public LayoutViewHolder(View view) {
        super(view);
    }
}
