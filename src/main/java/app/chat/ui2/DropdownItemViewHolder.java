/*
 * Holds one dropdown row's container, checkbox and label; the constructor leaves all three null
 * and DropdownAdapter.onCreateViewHolder fills them right after.
 */
package app.chat.ui2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import androidx.recyclerview.widget.RecyclerView;

public final class DropdownItemViewHolder extends RecyclerView.ViewHolder {
    public AppCompatCheckBox checkBox;
    public TextView labelView;
    public RelativeLayout rowContainer;

    public DropdownItemViewHolder(View view) {
        super(view);
    }
}
