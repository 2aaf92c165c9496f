/*
 * Holds one recycler row. Its linear layout and label fields start null, because the constructor
 * assigns neither, so callers must set them.
 */
package app.chat.ui2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LinearInputHolder extends RecyclerView.ViewHolder {
    public LinearLayout layout;
    public TextView label;

    public LinearInputHolder(View itemView) {
        super(itemView);
    }
}
