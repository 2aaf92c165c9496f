/*
 * Holder carrying an icon and a label view; both fields stay null until the creating adapter
 * assigns them.
 */
package chat.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ImageTextViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView labelView;

    public ImageTextViewHolder(View view) {
        super(view);
    }
}
