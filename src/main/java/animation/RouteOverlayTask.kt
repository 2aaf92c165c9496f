/*
 * A Runnable wrapper that lets one recorder clean-up step be queued and run later.
 */
package animation

/**
 * Clean-up of a recorder (RouteOverlay) that is done or replaced, run after the step that posted
 * it: 1 ends the recording, 2 deletes the rendered file from the cache (its copy is in the gallery,
 * or it is replaced), 0 frees the watermark bitmap of a replaced recorder.
 */
class RouteOverlayTask(private val overlay: RouteOverlay, private val kind: Int) : Runnable {
    override fun run() {
        // Any kind other than 0 and 1 deletes the file, so 3 acts like 2.
        when (kind) {
            0 -> overlay.recycleWatermark()
            1 -> overlay.stop()
            else -> overlay.file.delete()
        }
    }
}
