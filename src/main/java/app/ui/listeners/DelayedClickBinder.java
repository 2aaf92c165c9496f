/*
 * Binds a tutorial helper view once it is ready: it wires a click listener onto the
 * txtHelperClickToAddPhoto label, then half a second later runs an animation task on the layout
 * through the main looper. The variant chosen at construction is passed unchanged to both
 * ToolbarClickListener and DelayedAnimationRunnable, and any value other than 0 or 1 becomes 2.
 */
package app.ui.listeners;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import callbacks.ViewCallback;
import com.obtarix.routemap.R;
import com.obtarix.routemap.ui.main.MainActivity;
import app.work.AnimatorHolder;

public final class DelayedClickBinder implements ViewCallback {
    public final Animation $animation;
    public final MainActivity $this_runOnUiThread;
    public final int variant;
    public final AnimatorHolder $bindings;

    public DelayedClickBinder(MainActivity mainActivity, AnimatorHolder animatorHolder, Animation animation, int i) {
        this.variant = i;
        // Used only for its main looper, so the delayed runnable runs on the UI thread.
        this.$this_runOnUiThread = mainActivity;
        this.$bindings = animatorHolder;
        this.$animation = animation;
    }

    @Override
    public final void onViewReady(View view) {
        int i = this.variant;
        Animation animation = this.$animation;
        AnimatorHolder animatorHolder = this.$bindings;
        MainActivity mainActivity = this.$this_runOnUiThread;
        switch (i) {
            case 0:
                // The view must be a ConstraintLayout that contains txtHelperClickToAddPhoto, or
                // the cast or the setOnClickListener call fails.
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                TextView txtHelperClickToAddPhoto = (TextView) constraintLayout.findViewById(R.id.txtHelperClickToAddPhoto);
                txtHelperClickToAddPhoto.setOnClickListener(new ToolbarClickListener(animatorHolder, 0));
                // Queued to run 500 ms later; the click listener is already attached by the time
                // it runs.
                new Handler(mainActivity.getMainLooper()).postDelayed(new DelayedAnimationRunnable(constraintLayout, animation, 0), 500L);
                return;
            case 1:
                ConstraintLayout constraintLayout2 = (ConstraintLayout) view;
                TextView txtHelperClickToAddPhoto2 = (TextView) constraintLayout2.findViewById(R.id.txtHelperClickToAddPhoto);
                txtHelperClickToAddPhoto2.setOnClickListener(new ToolbarClickListener(animatorHolder, 1));
                new Handler(mainActivity.getMainLooper()).postDelayed(new DelayedAnimationRunnable(constraintLayout2, animation, 1), 500L);
                return;
            // Any variant other than 0 or 1, for example 7, lands here and passes 2 on.
            default:
                ConstraintLayout constraintLayout3 = (ConstraintLayout) view;
                TextView txtHelperClickToAddPhoto3 = (TextView) constraintLayout3.findViewById(R.id.txtHelperClickToAddPhoto);
                txtHelperClickToAddPhoto3.setOnClickListener(new ToolbarClickListener(animatorHolder, 2));
                new Handler(mainActivity.getMainLooper()).postDelayed(new DelayedAnimationRunnable(constraintLayout3, animation, 2), 500L);
                return;
        }
    }
}
