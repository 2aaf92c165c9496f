// Stand-in for media3's SphericalGLSurfaceView internals (its surface texture, surface and listener list are private).
package app.render

import android.graphics.SurfaceTexture
import android.view.Surface
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import java.util.concurrent.CopyOnWriteArrayList

/** The surface a spherical view renders into, and the players told when it is replaced. */
class SurfaceRenderer {
    var surfaceTexture: SurfaceTexture? = null
    var surface: Surface? = null
    val listeners = CopyOnWriteArrayList<SphericalGLSurfaceView.VideoSurfaceListener>()
}
