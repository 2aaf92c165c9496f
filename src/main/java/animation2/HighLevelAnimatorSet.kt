/*
 * Pairs an owner name with an AnimatorSet so the set can be cancelled through the Mapbox
 * Cancelable interface; cancel posts the cancellation to the animator thread instead of running it
 * on the caller's thread.
 */
package animation2

import android.animation.AnimatorSet
import com.mapbox.common.Cancelable
import com.mapbox.maps.threading.AnimationThreadController

internal data class HighLevelAnimatorSet(
  val owner: String?,
  val animatorSet: AnimatorSet
) : Cancelable {

  override fun cancel() {
    AnimationThreadController.postOnAnimatorThread {
      animatorSet.cancel()
    }
  }
}
