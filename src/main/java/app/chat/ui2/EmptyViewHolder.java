package app.chat.ui2;

import android.view.View;

import recycler.RecyclerViewHolder;

/**
 * Holder for rows that show nothing of their own.
 */
public final class EmptyViewHolder extends RecyclerViewHolder {
    public EmptyViewHolder(View view) {
        super(view);
    }
}
