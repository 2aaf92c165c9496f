/*
 * A plain holder for one chat launcher: its views, two WindowManager layout parameter sets, a drag
 * listener and a badge count, with no behaviour of its own.
 */
package app.chat.launcher;

import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class ChatBubble {
    public Integer badgeCount;
    public DragToDismissTouchListener state;
    public FrameLayout rootLayout;
    public WindowManager.LayoutParams expandedParams;
    public WindowManager.LayoutParams collapsedParams;
    public ImageView iconView;
    public View closeView;
    public View anchorView;
    public TextView titleView;
}
