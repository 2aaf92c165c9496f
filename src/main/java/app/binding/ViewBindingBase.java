package app.binding;

import android.view.View;

import androidx.databinding.e_2;

/**
 * Passes the observable count, root and component straight to the data binding base.
 */
public abstract class ViewBindingBase extends e_2 {
    public ViewBindingBase(int i, View view, Object obj) {
        super(i, view, obj);
    }
}
