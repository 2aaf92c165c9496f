package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.e_2;

/**
 * Base for a layout holding a ConstraintLayout and a ProgressBar. Both fields are final and set
 * once.
 */
public abstract class ProgressLayoutBinding extends e_2 {
    public final ConstraintLayout layout;
    public final ProgressBar progressBar;

    public ProgressLayoutBinding(View view, ConstraintLayout constraintLayout, ProgressBar progressBar2) {
        super(0, view, null);
        this.layout = constraintLayout;
        this.progressBar = progressBar2;
    }
}
