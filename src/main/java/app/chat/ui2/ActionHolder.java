/*
 * Holds the views of one display card action row: its clickable container, label, progress spinner
 * and divider.
 */
package app.chat.ui2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ActionHolder extends RecyclerView.ViewHolder {
    public View divider;
    public LinearLayout container;
    public TextView label;
    public ProgressBar progress;

    public ActionHolder(View view) {
        super(view);
    }
}
