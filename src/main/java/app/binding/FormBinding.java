/*
 * Holds the views of a form layout as final fields: an edit text, the label layout, a subtitle, an
 * image and a correction text. A subclass finds them and passes them in, and the superclass is
 * given no component and zero observable fields.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class FormBinding extends androidx.databinding.ViewDataBinding {

    public final TextView correctionTextView;
    public final EditText editText;
    public final AppCompatImageView imageView;
    public final ConstraintLayout labelText;
    public final AppCompatTextView subtitle;

    public FormBinding(View root, EditText editText, ConstraintLayout labelText, AppCompatTextView subtitle, AppCompatImageView imageView, TextView correctionTextView) {
        super(null, root, 0);
        this.editText = editText;
        this.labelText = labelText;
        this.subtitle = subtitle;
        this.imageView = imageView;
        this.correctionTextView = correctionTextView;
    }
}
