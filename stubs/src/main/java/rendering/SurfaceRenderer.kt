// Stand-in for the private surface state of media3's SphericalGLSurfaceView: the surface it
// renders into and the listeners told when it goes away (TaskDispatcher's case 9).
package rendering

import android.graphics.SurfaceTexture
import android.view.Surface
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import java.util.concurrent.CopyOnWriteArrayList

abstract class SurfaceRenderer {
    @JvmField var surfaceTexture: SurfaceTexture? = null
    @JvmField var surface: Surface? = null
    @JvmField val listeners = CopyOnWriteArrayList<SphericalGLSurfaceView.VideoSurfaceListener>()
}
