/*
 * Drives the flag overlay of an AR scene. Two trail objects are used in turns: loadModel fills the
 * idle one while the other can still play out, and currentFlag marks the newest. updateHeading
 * turns a great-circle bearing between two map points into a heading and pushes it into both
 * trails. The text views are bound by FlagSetupFunction, so methods that touch views check their
 * lateinit fields first. reset collapses flagNode to zero scale, and applyScale gives it a size
 * again.
 */
package app.ar.flag

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.SceneView
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.Renderable
import com.google.ar.sceneform.rendering.Texture
import com.google.ar.sceneform.rendering.ViewRenderable
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mapbox.geojson.Point
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import app.prefs.Direction
import java.util.concurrent.CompletableFuture

class FlagController {
    internal var titleView: TextView? = null
    internal lateinit var flagView: TextView
    internal lateinit var photoTextView: TextView
    internal lateinit var photoView: ImageView

    @JvmField internal var flagRenderable: ViewRenderable? = null
    internal lateinit var surfaceView: SceneView
    internal var context: Context? = null
    internal var heading = 0f

    internal var isLabelMode = false
    internal var isNear: Boolean = false
    internal var flagMaxWidth = 0
    internal val photoNode = Node()
    @JvmField internal val flagNode = Node()
    internal val titleNode = Node()
    internal val labelNode = Node()
    internal val flags = listOf(ArTrail(), ArTrail())
    internal val indices = arrayListOf(1, 1)
    /**
     * Starts at 1, so the first loadModel switches to trail 0.
     */
    internal var currentFlag = 1

    internal val homePosition = Vector3(0f, 0f, -3f)
    @JvmField internal val photoPosition = Vector3(0f, -0.1f, -1.0f)
    internal val entryPosition = Vector3(0f, -0.5f, -1.0f)
    internal val flagPosition = Vector3(0f, 0.45f, -1.0f)
    /**
     * Parking spot for nodes that should not be seen; every other position here has a negative z.
     */
    internal val hiddenPosition = Vector3(0f, 0f, 100f)

    /**
     * All three angles are 0, so the combined rotation is the identity. It clears any spin left by
     * animatePosition before the uniform scale is set, and a scale above zero undoes reset.
     */
    fun applyScale(scale: Float) {
        val pitch = Quaternion.axisAngle(Vector3(1f, 0f, 0f), 0f)
        val yaw = Quaternion.axisAngle(Vector3.up(), 0f)
        val roll = Quaternion.axisAngle(Vector3(0f, 0f, 1f), 0f)

        flagNode.setRotation(Quaternion.multiply(Quaternion.multiply(yaw, pitch), roll))

        val combined = Vector3(scale, scale, scale)

        flagNode.setScale(combined)
    }

    fun updateFlagAnimation(progress: Float, dir: Direction, key: Int) {
        // Key 0 picks the newest trail and key 1 the previous one; for example, currentFlag 1 with
        // key 1 gives index 0.
        val flag = flags[(currentFlag + key) % 2]

        var index = 0
        for (r in flag.spawn) {
            val next = index + 1
            if (r.materials.size > 0) {
                // A spawn entry without a first material ends the whole loop, so later entries
                // keep their old frame.
                val material = r.getMaterial(0) ?: break

                // Each entry is shifted by its index so that neighbours show different frames.
                // With progress 5.7, index 2 and a 4 x 2 sheet, (2 + 5.7).toInt() % 8 = 7.
                val frame = (index + progress).toInt() % (material.columns * material.rows).toInt()

                var x = 0

                while (x < r.materials.size) {
                    r.getMaterial(x).run { offset = frame.toFloat() / rows; needsUpdate = true }
                    x++
                }
            }
            index = next
        }

        // ENTRY and EXIT pass true and false to setProgress; any other direction only moves the
        // frames.
        if (dir == Direction.ENTRY) {
            flag.setProgress(progress, true)
            return
        }
        if (dir == Direction.EXIT) {
            flag.setProgress(progress, false)
        }
    }

    fun reset() {
        flags.first().clearTrail()
        flags.last().clearTrail()

        flagNode.setScale(Vector3(0f, 0f, 0f))
    }

    fun updateHeading(start: Point, end: Point, smooth: Boolean) {
        val lon1 = start.longitude()
        val lat1 = start.latitude()
        val lon2 = end.longitude()
        val lat2 = end.latitude()

        // Initial great-circle bearing from start to end, folded into 0..180
        val deltaLon = Math.toRadians(lon2 - lon1)
        val phi1 = Math.toRadians(lat1)
        val phi2 = Math.toRadians(lat2)
        val y = Math.cos(phi2) * Math.sin(deltaLon)
        val x = Math.sin(phi2) * Math.cos(phi1) - Math.cos(deltaLon) * (Math.cos(phi2) * Math.sin(phi1))
        var angle = (Math.toDegrees(Math.atan2(y, x)) + 360) % 360
        if (angle > 180) {
            angle = 360 - angle
        }

        // The result equals 180 minus the bearing, wrapped to 0..360. Due east (bearing 90,
        // longitude rising) gives 90 - 90 + 90 = 90. Due north gives 180, due west (folded to 90,
        // longitude falling) gives 270, and due south gives 360.
        heading = (if (end.longitude() > start.longitude()) 90f - angle.toFloat() else 90f + angle.toFloat()) + 90

        // Both trails get the same heading; only the newest one is refilled, and only when smooth
        // is true.
        flags.first().advance(heading)
        flags.last().advance(heading)

        if (smooth) this.flags[currentFlag].fillTrail(heading)
    }

    fun setFlagText(text: String?) {
        // flagView is bound by FlagSetupFunction kind 1; before that, the call is ignored and the
        // text is dropped.
        if (::flagView.isInitialized) {
            // Passing null keeps the current text and only repeats the layout below.
            val label = text ?: flagView.text.toString()
            flagView.text = label

            if (isLabelMode) {
                val portrait = surfaceView.width < surfaceView.height
                // flagMaxWidth keeps the layout's own width, so landscape doubles it afresh each
                // time instead of compounding.
                flagView.maxWidth = flagMaxWidth * (if (portrait) 1 else 2)

                // Move the label up or down so that wrapped lines stay in view
                val padding = 0.08f
                val border = 0.025f
                val textHeight = labelNode.localScale.x / 10
                // Integer division counts the extra wrapped lines. With a label scale of 1 and 100
                // characters in portrait, textHeight is 0.1, lines is 2, labelPadding is 0.105,
                // offset is -0.21 and textOffset is -0.26, so the label sits at y 0.19. Under 45
                // characters it sits at 0.40.
                val lines = label.length / (if (portrait) 45 else 55)
                val labelPadding = textHeight / 2 + padding - border
                val offset = lines * -labelPadding
                val textOffset = offset - textHeight + 0.05f

                labelNode.setPosition(Vector3(flagPosition.x, flagPosition.y + textOffset, flagPosition.z))
            }
        }
    }

    /** Shows the distance covered so far; does nothing until the title view is bound. */
    fun setDistanceText(text: String) {
        titleView?.text = text
    }

    /**
     * Loads the next leg's model into the trail that is not playing, so the one that was playing
     * can still fade out. The new node count goes first in [indices], the previous one second.
     * Nodes are read as in ModelActivity.loadModelNodes: 3d/<modelFile>/<index>.glb, and one
     * texture per node when [texture] is given. New nodes start at zero scale.
     */
    fun loadModel(modelFile: String, texture: String?, nodeCount: Int) {
        // Without a context the scene is not attached yet, so there is nothing to load into.
        val context = context ?: return
        // The switch happens before loading. If the load fails, the idle trail is still the
        // current one and keeps what it had.
        currentFlag = (currentFlag + 1) % 2
        indices[1] = indices[0]
        indices[0] = nodeCount
        val trail = flags[currentFlag]
        val models = (0 until nodeCount).map {
            ModelRenderable.builder()
                .setSource(context, Uri.parse("3d/$modelFile/$it.glb"))
                .setIsFilamentGltf(true)
                .build()
        }
        // Every node gets its own texture, all built from the same Uri.
        val textures = if (texture == null) emptyList() else (0 until nodeCount).map {
            Texture.builder().setSource(context, Uri.parse(texture)).build()
        }
        // allOf completes once every model and texture future has finished, so the get calls below
        // return without waiting. Any single failure skips the whole update.
        CompletableFuture.allOf(*(models + textures).toTypedArray()).whenComplete { _, error ->
            if (error != null) {
                FirebaseCrashlytics.getInstance().recordException(error)
                return@whenComplete
            }
            trail.setRenderables(ArrayList<Renderable>(models.map { it.get() }))
            trail.applyTextures(ArrayList(textures.map { it.get() }))
            // Fills the history so every node has a target; setRenderables left them at zero scale.
            trail.fillTrail(heading)
        }
    }

    fun setPhoto(bitmap: Bitmap?, text: String?) {
        // Because reset runs first, the flag stays at zero scale after this call until applyScale
        // is called again.
        reset()

        if (::photoView.isInitialized && ::photoTextView.isInitialized) {
            photoView.visibility = if (bitmap == null) View.GONE else View.VISIBLE
            photoTextView.visibility = if (text == null) View.GONE else View.VISIBLE

            // Without a bitmap, the flag moves to (0, 0, -1) in place of the photo.
            val pos = if (bitmap == null) Vector3(0f, 0f, -1.0f) else photoPosition

            flagNode.setPosition(pos)
            photoTextView.text = text ?: ""
            val image = photoView
            bitmap ?: return

            image.setImageBitmap(bitmap)
            return
        }

        // Reached only when a photo view is not yet bound; apart from the reset, nothing on screen
        // changes.
        FirebaseCrashlytics.getInstance().log("Photo frame not initialized")
    }

    fun animatePosition(node: Node, direction: Boolean, position: Vector3) {
        // false parks the node at hiddenPosition with no animation. true moves it to position and
        // spins it once about the up axis over 500 ms, slowing as it goes, and ends at 360
        // degrees, the same orientation as 0.
        node.setPosition(if (!direction) hiddenPosition else position)

        if (direction) {
            ValueAnimator.ofFloat(0f, 360f).apply {
                duration = 500
                repeatCount = 0
                interpolator = DecelerateInterpolator()
                // Kind 4 of app.chat.launcher.MultiAnimatorUpdateListener: turns the node about the
                // up axis by the animated angle (that class's other kinds need far more code).
                addUpdateListener { node.setRotation(Quaternion.axisAngle(Vector3.up(), it.animatedValue as Float)) }
            }.start()
        }
    }
}
