/*
 * Finishes the tutorial on click: it runs the remaining AnimationStep objects held in
 * AnimatorHolder, then records tutorial flags in AppPrefs.
 */
package app.ui.listeners;

import android.view.View;

import app.prefs.AppPrefs;
import steps.AnimationStep;
import app.work.AnimatorHolder;

public final class ToolbarClickListener implements View.OnClickListener {
    public final AnimatorHolder $bindings;
    // Selects how many tutorial steps this listener completes.
    public final int variant;

    public ToolbarClickListener(AnimatorHolder animatorHolder, int i) {
        this.variant = i;
        this.$bindings = animatorHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.variant;
        AnimatorHolder animatorHolder = this.$bindings;
        switch (i) {
            // Variant 0 runs all three steps and marks the preview, drag, hold and tap flags; only
            // this case sets the drag flag.
            case 0:
                ((AnimationStep) animatorHolder.firstStep).run();
                ((AnimationStep) animatorHolder.secondStep).run();
                ((AnimationStep) animatorHolder.thirdStep).run();
                // Steps run before the prefs writes, so a failing step, such as a field that is
                // not an AnimationStep, leaves every flag unset.
                AppPrefs.setPreviewTutorial();
                AppPrefs.setDragTutorial();
                AppPrefs.setHoldTutorial();
                AppPrefs.setTapTutorialDone();
                return;
            // Variant 1 skips the first step and the drag flag.
            case 1:
                ((AnimationStep) animatorHolder.secondStep).run();
                ((AnimationStep) animatorHolder.thirdStep).run();
                AppPrefs.setPreviewTutorial();
                AppPrefs.setHoldTutorial();
                AppPrefs.setTapTutorialDone();
                return;
            // Any other variant runs only the third step but still writes the same three flags as
            // variant 1.
            default:
                ((AnimationStep) animatorHolder.thirdStep).run();
                AppPrefs.setPreviewTutorial();
                AppPrefs.setHoldTutorial();
                AppPrefs.setTapTutorialDone();
                return;
        }
    }
}
