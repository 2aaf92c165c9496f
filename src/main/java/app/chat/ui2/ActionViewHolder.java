/*
 * Row holder for one display card action. ActionListAdapter.onCreateViewHolder fills the four view
 * fields right after construction, and onBindViewHolder reads them.
 */
package app.chat.ui2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ActionViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public TextView label;
    public View divider;
    public ProgressBar progressBar;

    public ActionViewHolder(View view) {
        super(view);
    }
}
