/*
 * Runs one of several jobs when invoked as a Callable, with the integer kind choosing the job and
 * target holding the object it works on. Kind 4, from the View constructor, falls to the default
 * branch and returns a base64 JPEG of the view, or an empty string when the view is gone or has
 * zero width or height. Kind 3 runs a background task and always posts a result, kind 0 trims and
 * may rebuild a cache under its lock, kind 2 runs worker checks and then throws, and kind 1 wraps
 * a client in zzt.
 */
package app.snapshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Binder
import android.os.Process
import android.util.Base64
import android.view.View
import app.loader.BackgroundTask
import app.measurement.ComponentChecks
import app.measurement.MeasurementClientHolder
import app.measurement.MeasurementServiceStub
import app.measurement.RequestParams
import com.google.android.gms.internal.measurement.zzt
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.Callable

class ViewSnapshotTask private constructor(
        @JvmField val kind: Int,
        @JvmField val target: Any?
) : Callable<Any?> {

    /** View → base64 JPEG snapshot. */
    constructor(view: View) : this(4, WeakReference(view))

    /** Wraps a delegate object with an explicit task-kind tag. */
    constructor(obj: Any?, kind: Int) : this(kind, obj)

    /**
     * Only the service is kept; params and name are ignored, and the kind is 2.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
            service: MeasurementServiceStub,
            params: RequestParams,
            name: String
    ) : this(2, service)

    @Throws(IOException::class)
    override fun call(): Any? =
            when (kind) {
                1 -> zzt((target as MeasurementClientHolder).client)
                2 -> {
                    val service = target as MeasurementServiceStub
                    service.host.initialize()
                    val worker = service.host.worker
                    ComponentChecks.checkInitialized(worker)
                    worker.checkOnWorker()
                    // Reached only after the worker checks pass, so kind 2 never returns normally.
                    throw IllegalStateException("Unexpected call on client side")
                }
                3 -> {
                    val task = target as BackgroundTask
                    task.invoked.set(true)
                    try {
                        Process.setThreadPriority(10)
                        task.runInBackground()
                        Binder.flushPendingCommands()
                    } catch (e: Throwable) {
                        task.cancelled.set(true)
                        throw e
                    } finally {
                        // Runs on success and failure alike, so postResult(null) always follows
                        // the attempt; on failure cancelled has been set first and the error is
                        // rethrown.
                        task.postResult(null)
                    }
                    null
                }
                0 -> {
                    val cache = target as MapsBannerViewHolder
                    synchronized(cache) {
                        if (cache.writer != null) {
                            cache.trim()
                            if (cache.rebuildRequired()) {
                                cache.rebuild()
                                // The operation counter restarts only after a rebuild.
                                cache.operationCount = 0
                            }
                        }
                    }
                    null
                }
                else -> {
                    @Suppress("UNCHECKED_CAST")
                    val ref = target as WeakReference<View>
                    val view = ref.get()
                    if (view == null || view.width == 0 || view.height == 0) {
                        ""
                    } else {
                        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
                        val canvas = Canvas(bitmap)
                        view.draw(canvas)
                        val out = ByteArrayOutputStream()
                        // A quality of 10 out of 100 keeps the encoded output small at the cost of
                        // detail.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 10, out)
                        Base64.encodeToString(out.toByteArray(), 2)
                    }
                }
            }
}
