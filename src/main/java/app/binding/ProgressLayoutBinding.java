/*
 * Base holding a ConstraintLayout root and a ProgressBar from a subclass. It binds no data and
 * declares no observable fields.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressLayoutBinding extends ViewDataBinding {
    public final ConstraintLayout layout;
    public final ProgressBar progressBar;

    /**
     * The layout argument comes before the progress bar.
     */
    public ProgressLayoutBinding(View view, ConstraintLayout constraintLayout, ProgressBar progressBar2) {
        super(null, view, 0);
        this.layout = constraintLayout;
        this.progressBar = progressBar2;
    }
}
