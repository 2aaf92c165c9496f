/*
 * Holds one display-card element's views; CardElementAdapter fills every field when it creates the
 * holder and reads them when binding an element.
 */
package app.chat.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CardElementHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public ImageView imageView;
    public TextView titleView, subtitleView;
    public RecyclerView actionsView;

    public CardElementHolder(View itemView) {
        super(itemView);
    }
}
