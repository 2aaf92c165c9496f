// Stand-in for AppCompat's ActionBarOverlayLayout (both fields are package-private): the action bar
// animation state that SwitchingAnimatorListener's case 16 resets.
package widgetinternals

import android.view.ViewPropertyAnimator

abstract class ActionBarOverlayInternals {
    @JvmField var currentActionBarTopAnimator: ViewPropertyAnimator? = null
    @JvmField var animatingForFling = false
}
