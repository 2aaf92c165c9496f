// Stand-in for the private state of Lottie's LottieDrawable (its compositionLayer and animator have
// no public counterpart): what its progress listener, MultiAnimatorUpdateListener's case 7, reads.
package app.chat.launcher

import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.model.layer.CompositionLayer
import com.airbnb.lottie.utils.LottieValueAnimator

abstract class AnimatedDrawable : LottieDrawable() {
    abstract val rootLayer: CompositionLayer?
    abstract val progressAnimator: LottieValueAnimator
}
