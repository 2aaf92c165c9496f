/*
 * Holds the image view of one display card element tile.
 */
package app.chat.ui2;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ElementHolder extends RecyclerView.ViewHolder {
    public ImageView image;

    public ElementHolder(View view) {
        super(view);
    }
}
