package chat.ui;

import H3.s0_2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ResourceImageViewHolder extends s0_2 {
    public ImageView imageView;
    public TextView textView;

    public ResourceImageViewHolder(View view) {
        super(view);
    }
}
