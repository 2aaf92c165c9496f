/*
 * Holds the views of a search field layout as final fields: the edit text, an icon, the root
 * ConstraintLayout, a progress bar and a correction text. A subclass finds them by id and passes
 * them in, and the superclass gets no component and zero observable fields.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class SearchFieldBinding extends androidx.databinding.ViewDataBinding {

    public final TextView correctionTextView;
    public final EditText editText;
    public final ImageView imageView;
    public final ConstraintLayout layoutRoot;
    public final ProgressBar progressBar;

    public SearchFieldBinding(View root, EditText editText, ImageView imageView, ConstraintLayout layoutRoot, ProgressBar progressBar, TextView correctionTextView) {
        super(null, root, 0);
        this.editText = editText;
        this.imageView = imageView;
        this.layoutRoot = layoutRoot;
        this.progressBar = progressBar;
        this.correctionTextView = correctionTextView;
    }
}
