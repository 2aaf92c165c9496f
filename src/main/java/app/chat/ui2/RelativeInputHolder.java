/*
 * Holds one recycler row. Its relative layout and label fields start null, because the constructor
 * assigns neither, so callers must set them.
 */
package app.chat.ui2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RelativeInputHolder extends RecyclerView.ViewHolder {
    public RelativeLayout layout;
    public TextView label;

    public RelativeInputHolder(View itemView) {
        super(itemView);
    }
}
