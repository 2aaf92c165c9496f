/*
 * Runs one of several jobs on a VideoActivity, chosen by the step number fixed at construction,
 * and returns that job's result as Any?. Step 0 replaces the route overlay. Step 2 finalizes the
 * overlay and copies its file to an output URI. Step 3 computes per-leg distances, prunes the
 * route, loads annotation photos and assembles the flag scene, whose renderables finish
 * asynchronously through FlagSetupFunction and ModelSceneLambda callbacks. Steps 4 and 5 close the
 * notification prompt, and any other step shows the export dialog.
 */
package app.video

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.provider.Settings
import android.util.Size
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.createBitmap
import animation.RouteOverlay
import animation.RouteOverlayTask
import callbacks.StyleLoadedCallback
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Color
import com.google.ar.sceneform.rendering.Light
import com.google.ar.sceneform.rendering.LightInstance
import com.google.ar.sceneform.rendering.Material
import com.google.ar.sceneform.rendering.ViewRenderable
import com.google.ar.sceneform.utilities.AndroidPreconditions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obtarix.routemap.R
import com.obtarix.routemap.ui.video.VideoActivity
import app.binding.ExportStopBinding
import com.mapbox.turf.TurfMeasurement.distance as distanceBetween
import androidx.core.content.ContextCompat.getDrawable
import helpers.post
import actions.ModelSceneLambda
import app.ar.flag.FlagSetupFunction
import app.util.PrefsHelper
import app.prefs.AppPrefs
import java.util.OptionalInt
import java.util.concurrent.CompletableFuture
import kotlin.math.min

class VideoActivityTask(
    val activity: VideoActivity,
    val step: Int
) : Function0<Any?> {
    /**
     * Each branch returns a different type: true, a BottomSheetDialog, a Pair or null, or Unit.
     * Callers must know which step they built before casting.
     */
    override fun invoke(): Any? {
        return when (step) {
            0 -> {
        val ro = activity.routeOverlay
        if (ro != null) {
            post(RouteOverlayTask(ro, 1)); post(RouteOverlayTask(ro, 2)); post(
                RouteOverlayTask(
                    ro,
                    0
                )
            )
        }
        val mapView = activity.binding.mapView
        val sceneView = activity.binding.sceneView
        val wv = activity.width
        val hv = activity.height
        // A watermark is built unless both the watermark preference and premium are on.
        val watermark = if (!AppPrefs.isWaterMark() || !AppPrefs.isPremium()) {
            val size = min(hv, wv)
            getDrawable(activity, R.drawable.mapbox)?.let {
                // Example: a 1080x1920 output gives size 1080 and w 270. A 400x100 drawable then
                // gives h = 270*100/400 = 67 under integer division. A missing drawable leaves the
                // watermark null.
                val w = size / 4; val h = w * it.intrinsicHeight / it.intrinsicWidth
                // The bounds use the Canvas width and height, which are the bitmap's size, so the
                // logo fills the whole bitmap.
                createBitmap(w, h).also { bm -> it.draw(Canvas(bm).apply { it.setBounds(0,0,width,height) }) }
            }
        } else null
        activity.routeOverlay = RouteOverlay(mapView, sceneView, activity, watermark, activity.routeSettings, Size(wv, hv))
        true
    }
            1 -> BottomSheetDialog(activity, R.style.DialogStyle)
            // Without an overlay the step yields null instead of a (uri, byte count) pair.
            2 -> {
        activity.routeOverlay?.let { ro ->
            ro.prepare()
            post(RouteOverlayTask(ro, 1))
            post(RouteOverlayTask(ro, 2))
            val file = ro.file
            file.inputStream().use { input ->
                val uri = ro.createOutputUri()
                // The !! throws if the resolver gives no stream for the URI. The use blocks close
                // both streams even when copying fails.
                ro.context.contentResolver.openOutputStream(uri)!!.use { output -> input.copyTo(output) }
                Pair(uri, file.length())
            }
        }
    }
            3 -> {
        val ra = activity.animator
        val routePoint = ra.routePoints
        // Example: points A(model), B, C(model), D with hops of 2, 3 and 4 km give legDistances
        // [5, 9]. A single point gives [0.0], and an empty route adds nothing.
        var modelDistance = 0.0
        // For each point with a model, adds up the distances of the model-less points after it, up
        // to and including the next model point; the running total is never reset, so each entry is cumulative.
        for (x in routePoint.indices) {
            // The first point always starts a leg: the app gives the origin its default vehicle,
            // which this build's empty catalog lacks (DefaultModels).
            if (routePoint[x].model != null || x == 0) {
                for (y in x + 1 until routePoint.size) {
                    if (routePoint[y].model == null) {
                        // Real-route points contribute their stored realDistance. Others
                        // contribute the Turf great-circle distance in kilometres from the
                        // previous point. y-1 is never below x, so the index is always valid.
                        modelDistance += if (routePoint[y].isRealRoute) routePoint[y].realDistance else distanceBetween(routePoint[y].point, routePoint[y-1].point, "kilometers")
                    } else {
                        // The hop onto the next leg's start ends this leg, so a straight leg
                        // between two model points is not counted as 0.
                        modelDistance += distanceBetween(routePoint[y].point, routePoint[y-1].point, "kilometers")
                        break
                    }
                }
                ra.legDistances.add(modelDistance)
            }
        }
        val origin = routePoint.firstOrNull()
        // Pruning must follow the distance loop, which needs the intermediate points. What
        // survives is the origin plus every model point, the same set that got a legDistances
        // entry, so both lists share indices. The origin is kept by identity, not equality.
        routePoint.removeIf { it.model == null && it !== origin }
        val mapView = ra.mapView
        // s indexes the pruned list, so annotationBitmaps keys line up with legDistances.
        routePoint.forEachIndexed { s, p ->
            p.annotation?.photoUri?.let { uri ->
                val context = mapView.context
                // Any exception while opening or decoding yields null. decodeStream also returns
                // null for undecodable data, and then nothing is stored.
                val bitmap = try {
                    val input = context.contentResolver.openInputStream(Uri.parse(uri))
                    val decoded = BitmapFactory.decodeStream(input)
                    input?.close()
                    decoded
                } catch (e: Exception) {
                    null
                }
                if (bitmap != null) {
                    ra.annotationBitmaps[s] = bitmap
                }
            }
        }
        // Segments are computed from the pruned points before the style callback (step 4) is
        // requested.
        ra.computeSegments()
        mapView.mapboxMap.getStyle(StyleLoadedCallback(ra, 4))

        // Attach the flag nodes to the transparent scene view
        val context = mapView.context
        val controller = ra.flagController
        val surface = ra.backgroundSceneView
        controller.surfaceView = surface
        surface.setTransparent(true)
        controller.context = context
        val scene = controller.surfaceView.scene
        // The photo node is the root of the vehicle trails (and of the ground plane FlagSetupFunction adds).
        val rootNode = controller.photoNode
        scene.addChild(rootNode)
        controller.surfaceView.scene.addChild(controller.titleNode)
        controller.surfaceView.scene.addChild(controller.labelNode)
        controller.surfaceView.scene.addChild(controller.flagNode)
        val modelNodes = controller.flags
        // first() throws NoSuchElementException if flags is empty.
        rootNode.addChild(modelNodes.first())
        rootNode.addChild(modelNodes.last())
        val tilt = Quaternion.axisAngle(Vector3(1.0f, 0.0f, 0.0f), 45.0f)
        val yaw = Quaternion.axisAngle(Vector3.up(), 0.0f)
        val roll = Quaternion.axisAngle(Vector3(0.0f, 0.0f, 1.0f), 0.0f)
        // Yaw and roll are zero, so the net rotation is a 45° tilt about the x axis.
        rootNode.setRotation(Quaternion.multiply(Quaternion.multiply(yaw, tilt), roll))
        rootNode.setPosition(controller.homePosition)

        // Load the model from a raw or drawable resource
        val modelBuilder = Material.builder()
        val resourceTypeName = context.resources.getResourceTypeName(R.raw.flag_ground)
        // An unexpected resource type fails here, before any material build starts.
        if (resourceTypeName != "raw" && resourceTypeName != "drawable") {
            throw IllegalArgumentException(
                "Unknown resource resourceType '$resourceTypeName' in resId '" +
                    context.resources.getResourceName(R.raw.flag_ground) + "'. Resource will not be loaded"
            )
        }
        modelBuilder.setSource(context, R.raw.flag_ground)
        val modelFuture = modelBuilder.build()
        // FlagSetupFunction step 2 runs only once the material has loaded.
        modelFuture.thenAccept(FlagSetupFunction(controller, 2)::invoke)

        // Directional light for the scene
        AndroidPreconditions.checkUiThread()
        val lightBuilder = Light.builder(Light.Type.DIRECTIONAL)
        lightBuilder.setColor(Color())
        lightBuilder.setShadowCastingEnabled(true)
        lightBuilder.setIntensity(35000.0f)
        val light = lightBuilder.build()
        val lightNode = Node()
        val lightInstance = lightNode.lightInstance
        // If the node already holds a different light, the old instance is detached from an active
        // renderer and destroyed. Then the new one is created and attached only while the node is
        // active.
        if (lightInstance?.light != light) {
            if (lightInstance != null) {
                if (lightNode.isActive) {
                    val renderer = lightInstance.renderer
                    if (renderer != null) {
                        renderer.filamentScene.removeEntity(lightInstance.entity)
                        renderer.lightInstances.remove(lightInstance)
                    }
                }
                lightInstance.destroy()
                lightNode.lightInstance = null
            }
            val newInstance = LightInstance(light, lightNode)
            lightNode.lightInstance = newInstance
            if (lightNode.isActive) {
                val renderer = lightNode.getRendererOrDie()
                renderer.filamentScene.addEntity(newInstance.entity)
                renderer.lightInstances.add(newInstance)
                newInstance.renderer = renderer
            }
        }
        lightNode.setPosition(Vector3(0.0f, 0.0f, 0.0f))
        val lightTilt = Quaternion.axisAngle(Vector3(1.0f, 0.0f, 0.0f), -20.0f)
        val lightYaw = Quaternion.axisAngle(Vector3.up(), 0.0f)
        val lightRoll = Quaternion.axisAngle(Vector3(0.0f, 0.0f, 1.0f), 0.0f)
        // Same composition as the root rotation, giving a -20° tilt about x.
        lightNode.setRotation(Quaternion.multiply(Quaternion.multiply(lightYaw, lightTilt), lightRoll))
        controller.surfaceView.scene.addChild(lightNode)

        // View renderables built from layouts
        val firstViewBuilder = ViewRenderable.builder()
        val firstContext = controller.context!!
        firstViewBuilder.setView(firstContext, R.layout.flag_title)
        val firstViewFuture = firstViewBuilder.build()
        firstViewFuture.thenAccept(FlagSetupFunction(controller, 0)::invoke)
        val secondViewBuilder = ViewRenderable.builder()
        val secondContext = controller.context!!
        secondViewBuilder.setView(secondContext, R.layout.flag_label)
        val secondViewFuture = secondViewBuilder.build()
        secondViewFuture.thenAccept(FlagSetupFunction(controller, 1)::invoke)
        val thirdViewBuilder = ViewRenderable.builder()
        val thirdContext = controller.context!!
        thirdViewBuilder.setView(thirdContext, R.layout.flag_photo)
        val thirdViewFuture = thirdViewBuilder.build()
        val fourthViewBuilder = ViewRenderable.builder()
        val fourthContext = controller.context!!
        fourthViewBuilder.setView(fourthContext, R.layout.flag_marker)
        val fourthViewFuture = fourthViewBuilder.build()
        // Handle the last two renderables once both have loaded
        val bothLoaded = CompletableFuture.allOf(thirdViewFuture, fourthViewFuture)
        // handle runs once both futures complete, including when either fails, so ModelSceneLambda
        // must check each future's outcome itself.
        bothLoaded.handle<Any?>(ModelSceneLambda(thirdViewFuture, controller, fourthViewFuture, 3))
        Unit
    }
            4 -> {
        // Storing false for this key stops the notification sheet from being offered again,
        // whichever button the user pressed.
        PrefsHelper.saveBoolean(AppPrefs.sharedPref, "notification_sheet", false)
        activity.analyticsManager.logScreenView("notification_page")
        activity.notificationSheet.value = false
        activity.dismissNotificationSheet()
        Unit
    }
            5 -> {
        PrefsHelper.saveBoolean(AppPrefs.sharedPref, "notification_sheet", false)
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The "package" scheme with this app's name makes the settings screen open on this
            // app's own details page.
            data = Uri.fromParts("package", activity.packageName, null)
        })
        activity.notificationSheet.value = false
        activity.analyticsManager.logScreenView("notification_page")
        Unit
    }
            else -> {
                // Dialog
                val binding = ExportStopBinding.inflate(activity.layoutInflater)
                val dialog = AlertDialog.Builder(activity, R.style.AlertDialogStyle).apply {
                    setView(binding.root)
                }.create().also {
                    it.show()
                    // Made non-cancelable after show, so back presses and outside taps are ignored
                    // and only the two buttons close it.
                    it.setCancelable(false)
                }
                binding.cancelButton.setOnClickListener { dialog.dismiss() }
                // The listener receives the dialog so it can dismiss it when export starts.
                binding.exportButton.setOnClickListener(ExportDialogClickListener(activity, dialog))
            }
        }
    }
}
