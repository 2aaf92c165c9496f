/*
 * Row holder for one display card link, with layout, icon, text and divider fields; the
 * constructor sets none of them, so the creator must fill them before binding.
 */
package app.chat.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LinkViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout linkLayout;
    public ImageView iconView;
    public TextView textView;
    public View divider;

    public LinkViewHolder(View view) {
        super(view);
    }
}
