// Stand-in for androidx AnimatedVectorDrawableCompat (its callback list is package-private): the
// drawable whose callbacks SwitchingAnimatorListener's case 10 notifies.
package widgetinternals

import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

abstract class AnimatedVectorCallbacks : Drawable() {
    @JvmField var animationCallbacks: ArrayList<Animatable2Compat.AnimationCallback> = ArrayList()
}
