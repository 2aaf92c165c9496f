/*
 * Holds one article row of a display card: its container layout and its label.
 */
package app.chat.ui2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ArticleHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;
    public TextView label;

    public ArticleHolder(View view) {
        super(view);
    }
}
