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
import com.google.ar.sceneform.rendering.A_2
import com.google.ar.sceneform.rendering.w0_2
import com.obtarix.routemap.R
import com.obtarix.routemap.ui.video.VideoActivity
import app.binding.TextPairBinding
import geo.distanceBetween
import handlers.ModelLoadHandler
import helpers.getDrawable
import helpers.post
import actions.ModelSceneLambda
import loaders.ContextLoader
import markers.FlagSetupCallback
import app.ar.flag.FlagSetupFunction
import preferences.setBoolean
import app.prefs.AppPrefs
import java.util.OptionalInt
import java.util.concurrent.CompletableFuture
import kotlin.math.min

class VideoActivityTask(
    val activity: VideoActivity,
    val step: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (step) {
            0 -> {
        // An overlay left from an earlier run is handed to its tasks before a new overlay replaces
        // it.
        val ro = activity.routeOverlay
        if (ro != null) {
            post(RouteOverlayTask(ro, 1)); post(RouteOverlayTask(ro, 2)); post(
                RouteOverlayTask(
                    ro,
                    0
                )
            )
        }
        val mapView = activity.binding.mapview
        val sceneView = activity.binding.backgroundSceneView
        val wv = activity.width
        val hv = activity.height
        // A watermark is drawn unless both the watermark setting and premium are on.
        val watermark = if (!AppPrefs.isWaterMark() || !AppPrefs.isPremium()) {
            val size = min(hv, wv)
            getDrawable(activity, R.drawable.mapbox)?.let {
                // The watermark is a quarter of the shorter side wide, with its height scaled to
                // the drawable's aspect: a 1080 by 1920 frame with a 200 by 50 drawable gives 270
                // by 67.
                val w = size / 4; val h = w * it.intrinsicHeight / it.intrinsicWidth
                // The bounds are set to the full bitmap so the drawable fills it instead of
                // keeping its old bounds.
                createBitmap(w, h).also { bm -> it.draw(Canvas(bm).apply { it.setBounds(0,0,width,height) }) }
            }
        } else null
        activity.routeOverlay = RouteOverlay(mapView, sceneView, activity, watermark, activity.routeSettings, Size(wv, hv))
        true
    }
            1 -> n7.e_2(activity, R.style.DialogStyle)
            2 -> {
        // Returns null when there is no overlay; otherwise returns the output Uri and the size in
        // bytes of the copied file.
        activity.routeOverlay?.let { ro ->
            ro.prepare()
            post(RouteOverlayTask(ro, 1))
            post(RouteOverlayTask(ro, 2))
            val file = ro.file
            file.inputStream().use { input ->
                val uri = ro.createOutputUri()
                // Throws if the resolver cannot open the output Uri.
                ro.context.contentResolver.openOutputStream(uri)!!.use { output -> input.copyTo(output) }
                Pair(uri, file.length())
            }
        }
    }
            3 -> {
        val ra = activity.animator
        val routePoint = ra.routePoints
        var modelDistance = 0.0
        // For each point with a model, adds up the distances of the model-less points after it, up
        // to the next model point; the running total is never reset, so each entry is cumulative.
        for (x in routePoint.indices) {
            if (routePoint[x].model != null) {
                for (y in x + 1 until routePoint.size) {
                    if (routePoint[y].model == null) {
                        // Real-route points use their stored real distance; other points use the
                        // straight distance to the previous point, in kilometres. With legs of 2
                        // and 3 after the first model, the list gets 5.0.
                        modelDistance += if (routePoint[y].isRealRoute) routePoint[y].realDistance else distanceBetween(routePoint[y].point, routePoint[y-1].point, "kilometers")
                    } else break
                }
                ra.cumulativeDistances.add(modelDistance)
            }
        }
        // Must follow the distance pass, because that pass needs the model-less points that are
        // removed here.
        routePoint.removeIf { it.model == null }
        val mapView = ra.mapView
        // Indices refer to the filtered list, so bitmap keys line up with model points only.
        routePoint.forEachIndexed { s, p ->
            p.annotation?.photoUri?.let { uri ->
                val context = mapView.context
                // An unreadable or missing photo only skips that point's bitmap and never aborts
                // setup.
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
        ra.computeSegments()
        mapView.getMapboxMap().getStyle(StyleLoadedCallback(ra, 4))

        // Attach the flag nodes to the transparent scene view
        val context = mapView.context
        val controller = ra.flagController
        val surface = ra.sceneView
        controller.surfaceView = surface
        surface.setTransparent(true)
        controller.mcontext = context
        val scene = controller.surfaceView.scene
        val rootNode = controller.rootNode
        scene.b(rootNode)
        controller.surfaceView.scene.b(controller.startNode)
        controller.surfaceView.scene.b(controller.middleNode)
        controller.surfaceView.scene.b(controller.endNode)
        val modelNodes = controller.modelNodes
        rootNode.b(modelNodes.first())
        rootNode.b(modelNodes.last())
        val tilt = f8.b_2(45.0f, androidx.activity.a_2.h(1.0f, 0.0f, 0.0f))
        val yaw = f8.b_2(0.0f, f8.c_2.k())
        val roll = f8.b_2(0.0f, androidx.activity.a_2.h(0.0f, 0.0f, 1.0f))
        rootNode.q(f8.b_2.c(f8.b_2.c(yaw, tilt), roll))
        rootNode.p(controller.position)

        // Load the model from a raw or drawable resource
        val modelBuilder = A_2.a()
        modelBuilder.c = context.resources.getResourceName(2131886105)
        val resourceTypeName = context.resources.getResourceTypeName(2131886105)
        // Only raw and drawable resources can be loaded; any other type throws here before the
        // model is requested.
        if (resourceTypeName != "raw" && resourceTypeName != "drawable") {
            throw IllegalArgumentException(
                "Unknown resource resourceType '$resourceTypeName' in resId '" +
                    context.resources.getResourceName(2131886105) + "'. Resource will not be loaded"
            )
        }
        modelBuilder.b = ContextLoader(context, 6)
        modelBuilder.a = null
        val modelFuture = modelBuilder.a()
        modelFuture.thenAccept(FlagSetupFunction(0, FlagSetupCallback(controller, 2)))

        // Directional light for the scene
        h8.a_2.a()
        val lightBuilder = com.google.ar.sceneform.rendering.j_2()
        lightBuilder.e = com.google.ar.sceneform.rendering.f_2()
        lightBuilder.b = true
        lightBuilder.f = 35000.0f
        val light = com.google.ar.sceneform.rendering.k_2(lightBuilder)
        // Detaches any existing light instance first, removing its entity from the renderer only
        // while the node is active, so a stale light never stays in the scene.
        val lightNode = b8.f_2()
        val lightInstance = lightNode.y
        // Reinstalls only when the node does not already hold this light, so repeated runs do not
        // add a duplicate entity.
        if (lightInstance?.b != light) {
            if (lightInstance != null) {
                if (lightNode.u) {
                    val renderer = lightInstance.c
                    if (renderer != null) {
                        renderer.p.removeEntity(lightInstance.a)
                        renderer.d.remove(lightInstance)
                    }
                }
                lightNode.y.a()
                lightNode.y = null
            }
            val newInstance = com.google.ar.sceneform.rendering.m(light, lightNode)
            lightNode.y = newInstance
            // The new instance is registered with the renderer only when the node is active;
            // otherwise it is stored and left unregistered.
            if (lightNode.u) {
                val renderer = lightNode.i()
                renderer.p.addEntity(newInstance.a)
                renderer.d.add(newInstance)
                newInstance.c = renderer
            }
        }
        lightNode.p(f8.c_2(0.0f, 0.0f, 0.0f))
        val lightTilt = f8.b_2(-20.0f, androidx.activity.a_2.h(1.0f, 0.0f, 0.0f))
        val lightYaw = f8.b_2(0.0f, f8.c_2.k())
        val lightRoll = f8.b_2(0.0f, androidx.activity.a_2.h(0.0f, 0.0f, 1.0f))
        lightNode.q(f8.b_2.c(f8.b_2.c(lightYaw, lightTilt), lightRoll))
        controller.surfaceView.scene.b(lightNode)

        // View renderables built from layouts
        val firstViewBuilder = w0_2.i()
        val firstContext = controller.mcontext
        firstViewBuilder.j = OptionalInt.of(2131558734)
        firstViewBuilder.b = firstContext
        firstViewBuilder.a = null
        val firstViewFuture = firstViewBuilder.a()
        firstViewFuture.thenAccept(FlagSetupFunction(1, FlagSetupCallback(controller, 0)))
        val secondViewBuilder = w0_2.i()
        val secondContext = controller.mcontext
        secondViewBuilder.j = OptionalInt.of(2131558731)
        secondViewBuilder.b = secondContext
        secondViewBuilder.a = null
        val secondViewFuture = secondViewBuilder.a()
        secondViewFuture.thenAccept(FlagSetupFunction(2, FlagSetupCallback(controller, 1)))
        val thirdViewBuilder = w0_2.i()
        val thirdContext = controller.mcontext
        thirdViewBuilder.j = OptionalInt.of(2131558733)
        thirdViewBuilder.b = thirdContext
        thirdViewBuilder.a = null
        val thirdViewFuture = thirdViewBuilder.a()
        val fourthViewBuilder = w0_2.i()
        val fourthContext = controller.mcontext
        fourthViewBuilder.j = OptionalInt.of(2131558732)
        fourthViewBuilder.b = fourthContext
        fourthViewBuilder.a = null
        val fourthViewFuture = fourthViewBuilder.a()
        // Handle the last two renderables once both have loaded
        val bothLoaded = CompletableFuture.allOf(thirdViewFuture, fourthViewFuture)
        bothLoaded.handle(ModelLoadHandler(ModelSceneLambda(thirdViewFuture, controller, fourthViewFuture, 3), 2))
        Unit
    }
            4 -> {
        // The sheet flag is cleared first, so the sheet is not shown again whichever way it is
        // closed.
        AppPrefs.sharedPref.setBoolean("notification_sheet", false)
        activity.analyticsManager.logScreenView("notification_page")
        activity.notificationSheet.value = false
        activity.dismissNotificationSheet()
        Unit
    }
            5 -> {
        AppPrefs.sharedPref.setBoolean("notification_sheet", false)
        // Opens this app's system details screen, built from its package name.
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", activity.packageName, null)
        })
        activity.notificationSheet.value = false
        activity.analyticsManager.logScreenView("notification_page")
        Unit
    }
            else -> {
                // Dialog
                val binding = TextPairBinding.inflate(activity.layoutInflater)
                val dialog = AlertDialog.Builder(activity, R.style.AlertDialogStyle).apply {
                    setView(binding.root)
                }.create().also {
                    it.show()
                    it.setCancelable(false)
                }
                binding.cancelButton.setOnClickListener { dialog.dismiss() }
                binding.exportButton.setOnClickListener(ExportDialogClickListener(activity, dialog))
            }
        }
    }
}
