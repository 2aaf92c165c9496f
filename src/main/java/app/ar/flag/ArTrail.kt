/*
 * Lays out a chain of child nodes, one per renderable, that follows a moving head like a trail.
 * setRenderables builds the children and their instances, and advance steps the head a fixed
 * distance along a heading and records each pose in history. advance then puts every later child
 * at the pose recorded spacing steps earlier, relative to the head. fillTrail primes the history,
 * setProgress grows or shrinks the children in order, and clearTrail resets all state, so awake
 * and spawn stay index-aligned.
 */
package app.ar.flag

import app.prefs.Setting
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Renderable
import com.google.ar.sceneform.rendering.RenderableInstance
import com.google.ar.sceneform.rendering.RenderableInternalFilamentAssetData
import com.google.ar.sceneform.rendering.Texture
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

class ArTrail : Node() {
    var head = Vector3()

    val awake = ArrayList<Node>()
    val spawn = ArrayList<RenderableInstance>()

    /**
     * Head poses, oldest first; advance caps the list at (awake.size + 1) * spacing entries.
     */
    val history = ArrayList<Transform>()
    /**
     * Number of advance steps between one child and the next along the trail.
     */
    val spacing:Int = 10
    val slimeDistance:Float = 0.18f

    fun fillTrail(speed: Float) {
        // Runs enough steps to fill history to its cap, e.g. 3 children and spacing 10 give 40
        // calls, so each child gets a recorded pose.
        repeat ((awake.size + 1) * spacing) {
            advance(speed)
        }
    }

    fun setRenderables(renderables:ArrayList<Renderable>) {
        clearTrail()
        for (renderable in renderables) {
            val slime = Node()
            renderable.setShadowCaster(true)
            renderable.setShadowReceiver(true)
            slime.localPosition = Vector3()
            // Children start at zero scale and stay invisible until setProgress grows them.
            slime.localScale = Vector3()
            awake.add(slime)
            spawn.add(
                slime.setRenderable(renderable)!!
            )
            slime.setParent(this)
        }
    }

    fun applyTextures(textures:ArrayList<Texture>) {
        for ((index, texture) in textures.withIndex() ) {
            // Textures beyond the number of instances are ignored, and with fewer textures the
            // later children keep theirs.
            if (index < spawn.size) spawn[index].materials.firstOrNull()?.setTexture("baseColorMap", texture)
        }
    }

    fun clearTrail() {
        for (slime in awake) {
            slime.setParent(null)
            slime.setRenderable(null)
        }
        awake.clear()
        for (slime in spawn) {
            slime.destroy()
            val data = slime.renderable.renderableData
            if (data is RenderableInternalFilamentAssetData) {
                data.resourceLoader.evictResourceData()
            }
        }
        spawn.clear()
        history.clear()
        head = Vector3()
    }

    fun setProgress(progress: Float, spawnMode: Boolean) {
        // Maps progress, clamped to 0..1, onto the child count, e.g. 4 children and progress 0.6
        // give pos 2.4.
        val pos = max(
            min(1.0f, progress),
            0.0f
        ) * awake.size

        for ((index, slime) in awake.withIndex()) {
            // slime billboard shrinks in/expands out
            var scale:Float
            // Only the child at the integer part of pos is partly scaled: with pos 2.4, child 2
            // gets 0.4 in spawn mode or 1 - 2.4 + 2 = 0.6 otherwise.
            if (pos >= index && pos < (index + 1)) {
                scale = if (spawnMode) {
                    (pos - index)
                } else {
                    ((1 - pos) + index)
                }
                scale = scale.coerceAtLeast(Setting.MIN_MODEL_SCALE.numbers[0].toFloat())
                slime.localScale = Vector3.one().scaled(scale)
            }

            // slime billboard shrinked out/expanded in completely
            if (pos >= (index + 1)) {
                // Children wholly behind pos become full size in spawn mode or zero otherwise, and
                // children ahead of pos are left as they were.
                slime.localScale = if (spawnMode) Vector3.one() else Vector3()
            }
        }
    }

    fun advance(angle: Float) {
        if (awake.isEmpty()) return

        // store head transform in history with new target pose
        val ang = Math.toRadians(angle.toDouble())
        // The heading is in degrees: 0 moves along +z, 90 along +x, and each step is slimeDistance
        // long.
        val dx = sin(ang).toFloat()
        val dz = cos(ang).toFloat()
        this.head = Vector3(
            this.head.x + dx * slimeDistance,
            this.head.y + 0f * slimeDistance,
            this.head.z + dz * slimeDistance
        )
        history.add(
            Transform(angle, this.head)
        )

        // drop the tail
        if (history.size > (awake.size + 1) * spacing) {
            // Dropping only the oldest pose keeps the cap, which is one spacing more than the
            // deepest index a child reads.
            history.removeAt(0)
        }
        awake[0].localPosition = Vector3()
        awake[0].localRotation = Quaternion.axisAngle(Vector3.up(), angle)

        for (i in 1 until awake.size) {
            // Reads the pose from i * spacing steps ago, e.g. with 40 entries and spacing 10,
            // child 2 reads index 19.
            val j = (history.size - 1) - (i * spacing)
            val target: Transform? = if (j >= 0) history[j] else null
            if (target != null) {
                // Positions are relative to the current head, which child 0 holds at the local
                // origin.
                awake[i].localPosition = Vector3.subtract(target.position, this.head)
                awake[i].localRotation = Quaternion.axisAngle(Vector3.up(), target.rotation)
            } else {
                // Until that much history exists, the child sits on the head with a copy of the
                // head's rotation.
                awake[i].localPosition = Vector3()
                // copy of the head rotation
                val rotation = Quaternion()
                rotation.set(awake[0].localRotation)
                awake[i].localRotation = rotation
            }
        }
    }
}
