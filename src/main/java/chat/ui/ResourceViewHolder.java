package chat.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holder for a resource row with root and content layouts, an icon, a title and a subtitle. Each
 * field stays null until the adapter that inflates the row assigns it.
 */
public final class ResourceViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout contentLayout;
    public ImageView iconView;
    public RelativeLayout rootLayout;
    public TextView subtitleView;
    public TextView titleView;

    public ResourceViewHolder(View view) {
        super(view);
    }
}
