package app.ar.flag

import X1.TexCoord
import Xa.InputHelper
import android.widget.TextView
import androidx.activity.a_2
import b8.Node
import com.google.ar.sceneform.rendering.A_2
import com.google.ar.sceneform.rendering.V
import com.google.ar.sceneform.rendering.W_2
import com.google.ar.sceneform.rendering.d0_2
import com.google.ar.sceneform.rendering.e0_2
import com.google.ar.sceneform.rendering.f0_2
import com.google.ar.sceneform.rendering.g0_2
import com.google.ar.sceneform.rendering.s0_2
import com.google.ar.sceneform.rendering.w0_2
import f8.Quaternion
import f8.Vector3
import h8.RenderChecks
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.ExecutionException

/**
 * Callback dispatched on kind: 0 binds the title renderable, 1 binds the flag label renderable,
 * any other value builds the caption box from a material.
 */
class FlagSetupFunction(val owner: FlagController, val kind: Int) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        when (kind) {
            0 -> {
                val titleRenderable = obj as w0_2
                owner.titleView = titleRenderable.l.findViewById<TextView>(2131363349)

                val node = owner.titleNode
                node.t(titleRenderable)
                node.h()?.g(false)
                node.h()?.let {
                    it.f = false
                    it.i.b()
                }
                // The title starts at the entry position only when near; otherwise it is parked at
                // the hidden position, 100 units behind the camera.
                node.p(if (owner.isNear) owner.entryPosition else owner.hiddenPosition)
            }
            1 -> {
                val flagRenderable = obj as w0_2
                owner.flagView = flagRenderable.l.findViewById<TextView>(2131363348)
                // Kept so setFlagText can widen the label to twice this width in landscape without
                // losing the original limit.
                owner.flagMaxWidth = owner.flagView.maxWidth

                val node = owner.labelNode
                node.t(flagRenderable)
                node.h()?.g(false)
                node.h()?.let {
                    it.f = false
                    it.i.b()
                }
                // The label is visible at flagPosition only in label mode, else parked out of
                // view.
                node.p(if (owner.isLabelMode) owner.flagPosition else owner.hiddenPosition)
            }
            else -> {
                val material = obj as A_2
                RenderChecks.verify()

                // Corners of a thin 100 x 100 x 0.01 box centred on the origin
                val p0 = Vector3(-50f, -50f, 0.005f)
                val p1 = Vector3(50f, -50f, 0.005f)
                val p2 = Vector3(50f, -50f, -0.005f)
                val p3 = Vector3(-50f, -50f, -0.005f)
                val p4 = Vector3(-50f, 50f, 0.005f)
                val p5 = Vector3(50f, 50f, 0.005f)
                val p6 = Vector3(50f, 50f, -0.005f)
                val p7 = Vector3(-50f, 50f, -0.005f)

                val up = Vector3.k()
                val down = a_2.h(0f, -1f, 0f)
                val forward = a_2.h(0f, 0f, -1f)
                val back = a_2.h(0f, 0f, 1f)
                val left = a_2.h(-1f, 0f, 0f)
                val right = a_2.h(1f, 0f, 0f)

                val uv00 = TexCoord(0f, 0f)
                val uv10 = TexCoord(1f, 0f)
                val uv01 = TexCoord(0f, 1f)
                val uv11 = TexCoord(1f, 1f)

                // Builds one vertex per face corner; corners are repeated across faces so each
                // face gets its own normal and UV, which gives hard edges.
                fun vertex(position: Vector3, normal: Vector3, uv: TexCoord): s0_2 {
                    val builder = InputHelper(20)
                    (builder.position as Vector3).i(position)
                    builder.normal = normal
                    builder.uvCoordinate = uv
                    return s0_2(builder)
                }

                // Four vertices per face: bottom, left, back, front, right, top
                val vertices = arrayOf(
                    vertex(p0, down, uv01), vertex(p1, down, uv11), vertex(p2, down, uv10), vertex(p3, down, uv00),
                    vertex(p7, left, uv01), vertex(p4, left, uv11), vertex(p0, left, uv10), vertex(p3, left, uv00),
                    vertex(p4, back, uv01), vertex(p5, back, uv11), vertex(p1, back, uv10), vertex(p0, back, uv00),
                    vertex(p6, forward, uv01), vertex(p7, forward, uv11), vertex(p3, forward, uv10), vertex(p2, forward, uv00),
                    vertex(p5, right, uv01), vertex(p6, right, uv11), vertex(p2, right, uv10), vertex(p1, right, uv00),
                    vertex(p7, up, uv01), vertex(p6, up, uv11), vertex(p5, up, uv10), vertex(p4, up, uv00)
                )

                // Two triangles per face
                val triangleIndices = ArrayList<Int>(36)
                // Six faces of four vertices each give 36 indices; face 2 uses vertices 8..11 as
                // triangles (11,9,8) and (11,10,9).
                for (face in 0 until 6) {
                    val base = face * 4
                    triangleIndices.add(base + 3)
                    triangleIndices.add(base + 1)
                    triangleIndices.add(base)
                    triangleIndices.add(base + 3)
                    triangleIndices.add(base + 2)
                    triangleIndices.add(base + 1)
                }

                val submesh = f0_2()
                submesh.a = triangleIndices
                submesh.b = material

                val definition = g0_2()
                definition.a = ArrayList(vertices.asList())
                definition.b = Arrays.asList(submesh)

                // Checked again right before building, since the renderable must be created under
                // the same conditions verified at the start.
                RenderChecks.verify()
                val builder: d0_2 = V()
                builder.e = definition
                builder.a = null
                builder.c = null
                val future = builder.a()

                // Blocks on the future, so this branch waits until the renderable is built; any
                // failure or a null result ends in an AssertionError.
                val captionRenderable: e0_2? = try {
                    future.get() as W_2?
                } catch (e: ExecutionException) {
                    throw AssertionError("Error creating renderable.", e)
                } catch (e: InterruptedException) {
                    throw AssertionError("Error creating renderable.", e)
                }
                if (captionRenderable == null) {
                    throw AssertionError("Error creating renderable.")
                }
                captionRenderable.f = true
                captionRenderable.i.b()
                captionRenderable.g(false)

                val node = Node()
                node.t(captionRenderable)
                // Tilts the caption 60 degrees back about the X axis; yaw and roll are zero, so
                // the combined rotation is the pitch alone.
                val pitch = Quaternion(-60f, a_2.h(1f, 0f, 0f))
                val yaw = Quaternion(0f, Vector3.k())
                val roll = Quaternion(0f, a_2.h(0f, 0f, 1f))
                node.q(Quaternion.c(Quaternion.c(yaw, pitch), roll))

                owner.photoNode.b(node)
            }
        }
    }
}
