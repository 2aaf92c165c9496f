package app.chat.ui2;

import android.view.View;
import android.widget.ImageView;

import recycler.RecyclerViewHolder;

/**
 * Holder for one card element; image is filled in by ElementAdapter.onCreateViewHolder.
 */
public final class ElementHolder extends RecyclerViewHolder {
    public ImageView image;

    public ElementHolder(View view) {
        super(view);
    }
}
