/*
 * Wraps a view in a RecyclerView holder with no fields or binding.
 */
package app.chat.ui2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View view) {
        super(view);
    }
}
