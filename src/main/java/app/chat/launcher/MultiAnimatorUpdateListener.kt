package app.chat.launcher

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.mapbox.maps.threading.AnimationThreadController

class MultiAnimatorUpdateListener(
    private val target: Any,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val t = this.target
        // Kind selects both the expected target type and the update; a mismatched target throws
        // ClassCastException on the first frame.
        when (this.kind) {
            0 -> {
                val fl = t as FrameLayout
                // Frames without window layout parameters are skipped rather than failing.
                val lp = fl.layoutParams as? WindowManager.LayoutParams
                if (lp != null) {
                    lp.x = animation.getAnimatedValue("x") as Int
                    lp.y = animation.getAnimatedValue("y") as Int
                    LauncherManager.updateLayout(fl, lp)
                }
            }
            1 -> {
                val dp = t as DropdownPopup
                val alpha = animation.animatedValue as Float
                dp.contentView.alpha = alpha
            }
            2 -> {
                val d = t as CompassController
                val value = animation.getAnimatedValue() as Float
                // Alpha is only lowered here, never raised above the configured opacity.
                if (value < d.settings.opacity) {
                    (d.compassView as CompassViewImpl).setCompassAlpha(value)
                }
            }
            3 -> {
                val updater = t as AnimatorUpdateTarget
                // The update is applied on the main thread, reading the animator when the posted
                // block runs, not at post time.
                AnimationThreadController.postOnMainThread { updater.applyAnimatedValue(animation) }
            }
            4 -> {
                val value = animation.getAnimatedValue() as Float
                // Rotation built from per-axis angles: (y * x) * z
                val angles = Vec3(0.0f, value, 0.0f)
                val xAxis = androidx.activity.a_2.h(1.0f, 0.0f, 0.0f)
                val xRotation = Rotation(angles.x, xAxis)
                val yRotation = Rotation(angles.y, Vec3.unitY())
                val zAxis = androidx.activity.a_2.h(0.0f, 0.0f, 1.0f)
                val zRotation = Rotation(angles.z, zAxis)
                val s = Rotation.multiply(Rotation.multiply(yRotation, xRotation), zRotation)
                (t as RotatableNode).setRotation(s)
            }
            5 -> {
                val value = animation.getAnimatedValue() as Float
                val iv = t as ImageView?
                val drawable: Drawable? = iv?.drawable
                // Maps progress 0..1 to alpha 0..255, e.g. 0.5 gives 127.
                drawable?.alpha = (value * 255).toInt()
                iv?.setImageDrawable(drawable)
            }
            6 -> {
                val fading = t as FadingIndicator
                val value = animation.getAnimatedValue() as Float
                fading.paint.alpha = (255 * value).toInt()
                fading.progress = value
            }
            7 -> {
                val el = t as AnimatedDrawable
                val prov = el.asyncUpdateMode ?: AsyncUpdateMode.AUTOMATIC
                // AUTOMATIC is treated like disabled here: only ENABLED defers to invalidation.
                if (prov == AsyncUpdateMode.ENABLED) {
                    el.invalidateSelf()
                } else {
                    val layer = el.rootLayer
                    if (layer != null) {
                        layer.setProgress(el.progressAnimator.currentProgress())
                    }
                }
            }
            else -> {
                val view = t as ProgressView
                view.progress = animation.getAnimatedValue() as Float
                view.invalidate(view.dirtyBounds)
            }
        }
    }
}
