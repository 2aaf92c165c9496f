/*
 * Holder for a row with a title and a nested list laid out by a grid. The fields start null and
 * are assigned by whoever creates the holder.
 */
package chat.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridViewHolder extends RecyclerView.ViewHolder {
    public GridLayoutManager layoutManager;
    public RecyclerView listView;
    public TextView titleView;

    public GridViewHolder(View view) {
        super(view);
    }
}
