/*
 * Applies each ValueAnimator frame to a target object, and kind decides how the animated value is
 * used. The target is cast to the type its kind expects, so a mismatched pair throws
 * ClassCastException. The kinds cover window position, alpha fades, map animation, scene node
 * rotation and progress redraws. The animator must supply the value type each branch casts to: Int
 * holders named x and y for kind 0, and a Float for most of the others.
 */
package app.chat.launcher

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import app.map.animation.MapValueAnimator
import com.airbnb.lottie.AsyncUpdates
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.mapbox.maps.plugin.compass.CompassPlugin
import com.mapbox.maps.plugin.compass.CompassViewImpl
import com.mapbox.maps.threading.AnimationThreadController
import endicon.DropdownPopup

class MultiAnimatorUpdateListener(
    private val target: Any,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val t = this.target
        when (this.kind) {
            0 -> {
                val fl = t as FrameLayout
                // A frame without WindowManager params is left untouched.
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
                dp.endIconView.alpha = alpha
            }
            2 -> {
                val d = t as CompassPlugin
                val value = animation.getAnimatedValue() as Float
                // The compass only fades below its configured opacity, so this listener never
                // raises it past that setting.
                if (value < d.settings.opacity) {
                    (d.compassView as CompassViewImpl).setCompassAlpha(value)
                }
            }
            3 -> {
                val updater = t as MapValueAnimator
                // The value and fraction are read when the posted block runs on the main thread,
                // not when this update fires.
                AnimationThreadController.postOnMainThread { updater.applyValue(animation.animatedValue, animation.animatedFraction) }
            }
            4 -> {
                val value = animation.getAnimatedValue() as Float
                // Rotation built from per-axis angles: (y * x) * z
                val angles = Vector3(0.0f, value, 0.0f)
                val xAxis = Vector3(1.0f, 0.0f, 0.0f)
                val xRotation = Quaternion.axisAngle(xAxis, angles.x)
                val yRotation = Quaternion.axisAngle(Vector3.up(), angles.y)
                val zAxis = Vector3(0.0f, 0.0f, 1.0f)
                val zRotation = Quaternion.axisAngle(zAxis, angles.z)
                val s = Quaternion.multiply(Quaternion.multiply(yRotation, xRotation), zRotation)
                (t as Node).setRotation(s)
            }
            5 -> {
                val value = animation.getAnimatedValue() as Float
                val iv = t as ImageView?
                val drawable: Drawable? = iv?.drawable
                // The value is scaled to 0..255 and truncated, so 0.5 gives 127; a null target or
                // drawable changes nothing.
                drawable?.alpha = (value * 255).toInt()
                iv?.setImageDrawable(drawable)
            }
            6 -> {
                val fading = t as FadingIndicator
                val value = animation.getAnimatedValue() as Float
                fading.paint.alpha = (255 * value).toInt()
                fading.progress = value
            }
            // When async updates are enabled, only a redraw is requested. Otherwise, including the
            // AUTOMATIC default when the setting is null, the root layer's progress comes from the
            // progress animator, not from this animation's value.
            7 -> {
                val el = t as AnimatedDrawable
                val prov = el.asyncUpdates ?: AsyncUpdates.AUTOMATIC
                if (prov == AsyncUpdates.ENABLED) {
                    el.invalidateSelf()
                } else {
                    val layer = el.rootLayer
                    if (layer != null) {
                        layer.setProgress(el.progressAnimator.animatedValueAbsolute)
                    }
                }
            }
            else -> {
                // Any other kind, negatives included, treats the target as a ProgressView and
                // redraws only its dirty bounds.
                val view = t as ProgressView
                view.progress = animation.getAnimatedValue() as Float
                view.invalidate(view.dirtyBounds)
            }
        }
    }
}
