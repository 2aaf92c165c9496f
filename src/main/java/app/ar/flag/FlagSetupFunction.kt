/*
 * Builds scene content for FlagController from the object it is given, with kind choosing the
 * branch. Kinds 0 and 1 take view renderables for the title and the label, bind their text views
 * into the owner and place the nodes. Any other kind takes a material, builds a thin textured box
 * from it and hangs it under photoNode. The owner's isNear and isLabelMode must be set before
 * invoke, because they decide here whether the nodes start visible or at hiddenPosition.
 */
package app.ar.flag

import com.google.ar.sceneform.rendering.Vertex.UvCoordinate as TexCoord
import android.widget.TextView
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.rendering.Material
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.RenderableDefinition
import com.google.ar.sceneform.rendering.Vertex
import com.google.ar.sceneform.rendering.ViewRenderable
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.utilities.AndroidPreconditions
import com.obtarix.routemap.R
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.ExecutionException

class FlagSetupFunction(val owner: FlagController, val kind: Int) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        when (kind) {
            0 -> {
                val titleRenderable = obj as ViewRenderable
                // Binding titleView is what lets setDistanceText show anything.
                owner.titleView = titleRenderable.view.findViewById<TextView>(R.id.flagTitleText)

                val node = owner.titleNode
                node.setRenderable(titleRenderable)
                node.renderable?.setShadowCaster(false)
                node.renderable?.let {
                    it.setShadowReceiver(false)
                }
                node.setPosition(if (owner.isNear) owner.entryPosition else owner.hiddenPosition)
            }
            1 -> {
                val flagRenderable = obj as ViewRenderable
                owner.flagView = flagRenderable.view.findViewById<TextView>(R.id.flagLabelText)
                // Read once from the inflated layout, before setFlagText changes maxWidth, so that
                // method can double this base value in landscape.
                owner.flagMaxWidth = owner.flagView.maxWidth

                val node = owner.labelNode
                node.setRenderable(flagRenderable)
                node.renderable?.setShadowCaster(false)
                node.renderable?.let {
                    it.setShadowReceiver(false)
                }
                node.setPosition(if (owner.isLabelMode) owner.flagPosition else owner.hiddenPosition)
            }
            else -> {
                val material = obj as Material
                // Sceneform's check throws when not on the UI thread; the blocking get below also
                // runs on that thread.
                AndroidPreconditions.checkUiThread()

                // Corners of a thin 100 x 100 x 0.01 box centred on the origin
                val p0 = Vector3(-50f, -50f, 0.005f)
                val p1 = Vector3(50f, -50f, 0.005f)
                val p2 = Vector3(50f, -50f, -0.005f)
                val p3 = Vector3(-50f, -50f, -0.005f)
                val p4 = Vector3(-50f, 50f, 0.005f)
                val p5 = Vector3(50f, 50f, 0.005f)
                val p6 = Vector3(50f, 50f, -0.005f)
                val p7 = Vector3(-50f, 50f, -0.005f)

                val up = Vector3.up()
                val down = Vector3(0f, -1f, 0f)
                val forward = Vector3(0f, 0f, -1f)
                val back = Vector3(0f, 0f, 1f)
                val left = Vector3(-1f, 0f, 0f)
                val right = Vector3(1f, 0f, 0f)

                val uv00 = TexCoord(0f, 0f)
                val uv10 = TexCoord(1f, 0f)
                val uv01 = TexCoord(0f, 1f)
                val uv11 = TexCoord(1f, 1f)

                // Each face uses its own four vertices so it can carry its own normal and its full
                // 0..1 texture square; a corner shared by three faces could hold only one normal.
                fun vertex(position: Vector3, normal: Vector3, uv: TexCoord): Vertex {
                    val builder = Vertex.builder()
                    builder.setPosition(position)
                    builder.setNormal(normal)
                    builder.setUvCoordinate(uv)
                    return builder.build()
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
                // Face f uses vertices 4f to 4f+3. For the bottom face the triangles are (3, 1, 0)
                // and (3, 2, 1), giving 36 indices in all.
                for (face in 0 until 6) {
                    val base = face * 4
                    triangleIndices.add(base + 3)
                    triangleIndices.add(base + 1)
                    triangleIndices.add(base)
                    triangleIndices.add(base + 3)
                    triangleIndices.add(base + 2)
                    triangleIndices.add(base + 1)
                }

                val submesh = RenderableDefinition.Submesh.builder()
                    .setTriangleIndices(triangleIndices)
                    .setMaterial(material).build()

                val definition = RenderableDefinition.builder()
                    .setVertices(ArrayList(vertices.asList()))
                    .setSubmeshes(Arrays.asList(submesh)).build()

                AndroidPreconditions.checkUiThread()
                val builder = ModelRenderable.builder()
                builder.setSource(definition)
                val future = builder.build()

                // get blocks until the build finishes; a failed or interrupted build, or a null
                // result, becomes an AssertionError.
                val captionRenderable: ModelRenderable? = try {
                    future.get() as ModelRenderable?
                } catch (e: ExecutionException) {
                    throw AssertionError("Error creating renderable.", e)
                } catch (e: InterruptedException) {
                    throw AssertionError("Error creating renderable.", e)
                }
                if (captionRenderable == null) {
                    throw AssertionError("Error creating renderable.")
                }
                // The box receives shadows but casts none.
                captionRenderable.setShadowReceiver(true)
                captionRenderable.setShadowCaster(false)

                val node = Node()
                node.setRenderable(captionRenderable)
                // Yaw and roll are zero, so the node is only tilted 60 degrees about x.
                val pitch = Quaternion.axisAngle(Vector3(1f, 0f, 0f), -60f)
                val yaw = Quaternion.axisAngle(Vector3.up(), 0f)
                val roll = Quaternion.axisAngle(Vector3(0f, 0f, 1f), 0f)
                node.setRotation(Quaternion.multiply(Quaternion.multiply(yaw, pitch), roll))

                // Each call with a material adds one more box under photoNode, and that box
                // follows photoNode when it is moved or scaled.
                owner.photoNode.addChild(node)
            }
        }
    }
}
