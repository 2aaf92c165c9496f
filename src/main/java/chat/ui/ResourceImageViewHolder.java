/*
 * Holder pairing an image view with a text view; the constructor sets neither, so the creator must
 * assign both.
 */
package chat.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ResourceImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView textView;

    public ResourceImageViewHolder(View view) {
        super(view);
    }
}
