// Stand-in for AppCompat's AppCompatDelegateImpl (these fields are package-private there): the
// action-mode bar, the status guard view and the insets it fits. Java, so the fields are platform
// types that callers may null-check or use directly.
package delegate;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public abstract class WindowDelegate {
    public Context context;
    public View modeView;
    public ViewGroup decorContent;
    public View statusGuard;
    public Rect insetsRect;
    public Rect localRect;
    public boolean overlayActionMode;
}
