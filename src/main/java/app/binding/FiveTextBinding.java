/*
 * Holds five TextViews that a subclass passes in once. Zero local fields means no field is
 * observed.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FiveTextBinding extends ViewDataBinding {
    public final TextView fifthText;
    public final TextView firstText;
    public final TextView fourthText;
    public final TextView secondText;
    public final TextView thirdText;

    /**
     * Parameter order decides which view lands in firstText through fifthText. The different order
     * of the field declarations has no effect.
     */
    public FiveTextBinding(View view, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        super(null, view, 0);
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdText = textView3;
        this.fourthText = textView4;
        this.fifthText = textView5;
    }
}
