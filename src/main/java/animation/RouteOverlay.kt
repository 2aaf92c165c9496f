/*
 * Records a video export frame by frame. The caller calls addFrame once per animation step. Each
 * call composites the map and scene views scaled to the export size, stamps the watermark, and
 * appends the JPEG bytes to a frames file in the cache while noting their length. prepare must
 * come after the last frame: it closes that file and streams the frames into a RIFF AVI made of a
 * header, a movi list and an idx1 index.
 */
package animation

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Size
import com.google.ar.sceneform.SceneView
import com.mapbox.maps.MapView
import com.obtarix.routemap.model.SavedPreview
import com.obtarix.routemap.ui.video.VideoActivity
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Recorder of an export: each frame the animator draws is painted from the map and the scene
 * view into a frame of the export size, the watermark stamped bottom right, and kept as a JPEG;
 * [prepare] writes them into a Motion-JPEG AVI in the cache, and [createOutputUri] makes the
 * gallery entry it is copied to.
 */
class RouteOverlay(
    val mapView: MapView,
    val sceneView: SceneView,
    val context: VideoActivity,
    private val watermark: Bitmap?,
    val settings: SavedPreview,
    val size: Size,
) {
    companion object {
        const val MIME_TYPE = "video/avi"
    }

    val file = File(context.cacheDir, "route_video.avi")
    private val framesFile = File(context.cacheDir, "route_video.frames")
    /**
     * Opened as soon as the recorder is built, which truncates any earlier frames file. It becomes
     * null after stop, which is how addFrame and stop know that recording has ended.
     */
    private var out: BufferedOutputStream? = BufferedOutputStream(FileOutputStream(framesFile))
    /**
     * Byte length of each JPEG in the order written; prepare uses it to split the concatenated
     * frames file back into frames.
     */
    private val frameSizes = ArrayList<Int>()
    val frameCount: Int get() = frameSizes.size

    fun addFrame() {
        val stream = out ?: return
        val frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(frame)
        canvas.save()
        // Scales view pixels to export pixels; a 1080-wide map in a 720-wide export gives 0.667.
        // coerceAtLeast(1) avoids dividing by zero for a view that is not laid out yet.
        canvas.scale(size.width / mapView.width.coerceAtLeast(1).toFloat(), size.height / mapView.height.coerceAtLeast(1).toFloat())
        mapView.draw(canvas)
        sceneView.draw(canvas)
        canvas.restore()
        watermark?.let {
            // The margin is a fortieth of the export width, 18px at 720 wide, measured from both
            // the right and the bottom edge.
            val margin = size.width / 40f
            canvas.drawBitmap(it, size.width - it.width - margin, size.height - it.height - margin, null)
        }
        val jpeg = java.io.ByteArrayOutputStream()
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg)
        frame.recycle()
        jpeg.writeTo(stream)
        frameSizes.add(jpeg.size())
    }

    /** Frees the watermark of a recorder that was replaced; it records no more frames. */
    fun recycleWatermark() {
        watermark?.recycle()
    }

    /** Ends the recording; later frames are ignored. */
    fun stop() {
        out?.close()
        out = null
    }

    /** Finishes the recording and writes the AVI (RIFF: header list, frame list, index). */
    fun prepare() {
        stop()
        // RIFF chunks must have even length. A 1001-byte frame is stored as 1002 bytes with one
        // pad byte, while its chunk header still says 1001.
        val padded = frameSizes.map { it + (it and 1) }
        val moviSize = 4 + padded.sumOf { 8 + it }
        // Covers the AVI tag, the 200-byte hdrl list, the movi list header and body, the idx1
        // header, and 16 bytes of index per frame.
        val riffSize = 4 + 200 + 8 + moviSize + 8 + 16 * frameSizes.size
        val maxFrame = frameSizes.maxOrNull() ?: 0
        val rate = VideoActivity.FRAME_RATE
        val header = ByteBuffer.allocate(12 + 200 + 12).order(ByteOrder.LITTLE_ENDIAN)
        header.put("RIFF".toByteArray()).putInt(riffSize).put("AVI ".toByteArray())
        // 192 = 4 for the hdrl tag + 8 + 56 for avih + 8 + 116 for the strl list.
        header.put("LIST".toByteArray()).putInt(192).put("hdrl".toByteArray())
        // Microseconds per frame come from the rate, 33333 at 30 fps; maxFrame times the rate
        // estimates the peak bytes per second.
        header.put("avih".toByteArray()).putInt(56)
            .putInt(1_000_000 / rate).putInt(maxFrame * rate).putInt(0).putInt(0x10)
            .putInt(frameSizes.size).putInt(0).putInt(1).putInt(maxFrame)
            .putInt(size.width).putInt(size.height).putInt(0).putInt(0).putInt(0).putInt(0)
        // 116 = 4 for the strl tag + 8 + 56 for strh + 8 + 40 for strf.
        header.put("LIST".toByteArray()).putInt(116).put("strl".toByteArray())
        header.put("strh".toByteArray()).putInt(56).put("vids".toByteArray()).put("MJPG".toByteArray())
            .putInt(0).putShort(0).putShort(0).putInt(0).putInt(1).putInt(rate).putInt(0)
            .putInt(frameSizes.size).putInt(maxFrame).putInt(-1).putInt(0)
            .putShort(0).putShort(0).putShort(size.width.toShort()).putShort(size.height.toShort())
        header.put("strf".toByteArray()).putInt(40).putInt(40).putInt(size.width).putInt(size.height)
            .putShort(1).putShort(24).put("MJPG".toByteArray()).putInt(size.width * size.height * 3)
            .putInt(0).putInt(0).putInt(0).putInt(0)
        header.put("LIST".toByteArray()).putInt(moviSize).put("movi".toByteArray())
        BufferedOutputStream(FileOutputStream(file)).use { avi ->
            avi.write(header.array())
            framesFile.inputStream().buffered().use { frames ->
                val chunk = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
                for (i in frameSizes.indices) {
                    chunk.clear()
                    avi.write(chunk.put("00dc".toByteArray()).putInt(frameSizes[i]).array())
                    val data = ByteArray(frameSizes[i])
                    var read = 0
                    // read can return fewer bytes than asked for, so the loop repeats until the
                    // whole frame is in.
                    while (read < data.size) read += frames.read(data, read, data.size - read)
                    avi.write(data)
                    if (padded[i] != frameSizes[i]) avi.write(0)
                }
            }
            // Index: each frame's offset from the "movi" tag, all key frames.
            val index = ByteBuffer.allocate(8 + 16 * frameSizes.size).order(ByteOrder.LITTLE_ENDIAN)
            index.put("idx1".toByteArray()).putInt(16 * frameSizes.size)
            // Offsets count from the movi tag: the first chunk starts 4 bytes in, and each chunk
            // adds 8 plus its padded size, so the next offset after a 1002-byte frame is 1014.
            var offset = 4
            for (i in frameSizes.indices) {
                index.put("00dc".toByteArray()).putInt(0x10).putInt(offset).putInt(frameSizes[i])
                offset += 8 + padded[i]
            }
            avi.write(index.array())
        }
        framesFile.delete()
    }

    /** A new gallery entry under Movies/RouteMap named after the export time. */
    fun createOutputUri(): Uri {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "route_${System.currentTimeMillis()}.avi")
        values.put(MediaStore.MediaColumns.MIME_TYPE, MIME_TYPE)
        if (Build.VERSION.SDK_INT >= 29) values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Movies/RouteMap")
        return context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            ?: throw IllegalStateException("The gallery refused the video entry")
    }
}
