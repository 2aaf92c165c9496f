/*
 * Message row holder that adds one assignable TextView field to BaseMessageHolder.
 */
package app.chat.ui2;

import android.view.View;
import android.widget.TextView;

public final class TextViewHolder extends BaseMessageHolder {
    public TextView textView;

    public TextViewHolder(View itemView) {
        super(itemView);

    }
}
