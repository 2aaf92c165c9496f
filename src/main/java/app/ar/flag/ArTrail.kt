package app.ar.flag

import app.prefs.Setting
import com.google.ar.sceneform.rendering.Texture
import com.google.ar.sceneform.rendering.e0_2
import com.google.ar.sceneform.rendering.i0_2
import com.google.ar.sceneform.rendering.l0_2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * A chain of nodes where each node after the first follows the head's path, spacing history
 * entries behind the one before.
 */
class ArTrail : b8.f_2() {
    var head = f8.c_2()

    val awake = ArrayList<b8.f_2>()
    val spawn = ArrayList<i0_2>()

    val history = ArrayList<Transform>()
    val spacing:Int = 10
    val slimeDistance:Float = 0.18f

    fun fillTrail(speed: Float) {
        // Advances enough steps to fill the history, so every node has a stored target.
        repeat ((awake.size + 1) * spacing) {
            advance(speed)
        }
    }

    /**
     * Replaces any previous trail, so nodes from an earlier call are detached first.
     */
    fun setRenderables(renderables:ArrayList<e0_2>) {
        clearTrail()
        for (renderable in renderables) {
            val slime = b8.f_2()
            renderable.g(true)
            renderable.f = true
            renderable.i.b()
            slime.p(f8.c_2())
            slime.r(f8.c_2())
            awake.add(slime)
            spawn.add(
                slime.t(renderable)
            )
            slime.s(this)
        }
    }

    fun applyTextures(textures:ArrayList<Texture>) {
        for ((index, texture) in textures.withIndex() ) {
            if (index < spawn.size) spawn[index].k.firstOrNull()?.f("baseColorMap", texture)
        }
    }

    /**
     * Also resets history and head, so the next advance starts from the origin.
     */
    fun clearTrail() {
        for (slime in awake) {
            slime.s(null)
            slime.t(null)
        }
        awake.clear()
        for (slime in spawn) {
            slime.b()
            val data = slime.b.a
            if (data is l0_2) {
                data.d.evictResourceData()
            }
        }
        spawn.clear()
        history.clear()
        head = f8.c_2()
    }

    /**
     * Progress is clamped to 0..1 and scaled by the node count. With 4 nodes, progress 0.6 gives
     * pos 2.4, so node 2 is the one partly scaled.
     */
    fun setProgress(progress: Float, spawnMode: Boolean) {
        val pos = max(
            min(1.0f, progress),
            0.0f
        ) * awake.size

        for ((index, slime) in awake.withIndex()) {
            // slime billboard shrinks in/expands out
            var scale:Float
            if (pos >= index && pos < (index + 1)) {
                scale = if (spawnMode) {
                    (pos - index)
                } else {
                    ((1 - pos) + index)
                }
                // The lower limit keeps a partly scaled node from reaching zero size.
                scale = scale.coerceAtLeast(Setting.MIN_MODEL_SCALE.numbers[0].toFloat())
                slime.r(f8.c_2.f().g(scale))
            }

            // slime billboard shrinked out/expanded in completely
            if (pos >= (index + 1)) {
                slime.r(if (spawnMode) f8.c_2.f() else f8.c_2())
            }
        }
    }

    fun advance(angle: Float) {
        if (awake.isEmpty()) return

        // store head transform in history with new target pose
        val ang = Math.toRadians(angle.toDouble())
        val dx = sin(ang).toFloat()
        val dz = cos(ang).toFloat()
        this.head = f8.c_2(
            this.head.a + dx * slimeDistance,
            this.head.b + 0f * slimeDistance,
            this.head.c + dz * slimeDistance
        )
        history.add(
            Transform(angle, this.head)
        )

        // drop the tail
        if (history.size > (awake.size + 1) * spacing) {
            history.removeAt(0)
        }
        // The first node stays at the local origin and only turns to the new angle.
        awake[0].p(f8.c_2())
        awake[0].q(f8.b_2.a(angle, f8.c_2.k()))

        for (i in 1 until awake.size) {
            // Node i reads the entry i * spacing before the newest, placed relative to the current
            // head.
            val j = (history.size - 1) - (i * spacing)
            val target: Transform? = if (j >= 0) history[j] else null
            if (target != null) {
                awake[i].p(f8.c_2.j(target.position, this.head))
                awake[i].q(f8.b_2.a(target.rotation, f8.c_2.k()))
            } else {
                awake[i].p(f8.c_2())
                // copy of the head rotation
                val rotation = f8.b_2(0)
                rotation.e(awake[0].k)
                awake[i].q(rotation)
            }
        }
    }
}
