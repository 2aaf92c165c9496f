package app.ui3

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

class MessageHandler : Handler {
    var viewRef: WeakReference<Any>? = null
    val mode: Int // 0=scale, 1=dialog

    constructor() : super() { mode = 1 }

    constructor(looper: Looper) : super(looper) { mode = 0 }

    /**
     * viewRef must be set before any message arrives, since both modes dereference it with !!.
     */
    override fun handleMessage(msg: Message) {
        when (mode) {
            // Dialog mode: codes -3,-2,-1 go to the click listener, 1 dismisses the dialog in obj
            1 -> when (msg.what) {
                -3, -2, -1 -> (msg.obj as DialogInterface.OnClickListener).onClick(viewRef!!.get() as DialogInterface?, msg.what)
                1 -> (msg.obj as DialogInterface).dismiss()
            }
            // Scale bar mode: 0=invalidate, 1=redraw into the cached canvas and schedule the next refresh
            0 -> {
                val view = viewRef!!.get() as ScaleBarView?
                if (view != null) {
                    when (msg.what) {
                        0 -> view.invalidate()
                        1 -> {
                            val canvas = view.canvas
                            if (canvas == null) {
                                view.invalidate()
                            } else {
                                view.draw(canvas)
                            }
                            // Message 1 reschedules itself every settings.interval milliseconds
                            // for as long as the view is alive, so it stops only once the view is
                            // collected or the messages are removed.
                            sendEmptyMessageDelayed(1, view.settings.interval)
                        }
                    }
                }
            }
        }
    }
}
