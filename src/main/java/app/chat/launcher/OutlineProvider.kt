/*
 * Gives views an outline chosen by kind. Kind 0 is an oval the size of the view at full alpha, and
 * kind 2 copies the ViewLayer's path. Every other kind gives a rectangle the size of the view with
 * alpha 0.
 */
package app.chat.launcher

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.compose.ui.platform.ViewLayer

class OutlineProvider(private val kind: Int) : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                when (kind) {
                    0 -> {
                        // Kind 0 copes with a null view or outline; the other kinds throw on null.
                        outline?.setOval(0, 0, view?.width ?: 0, view?.height ?: 0)
                        outline?.alpha = 1f
                    }
                    1 -> {
                        outline!!.setRect(0, 0, view!!.width, view.height)
                        outline.alpha = 0f
                    }
                    2 -> {
                        val cv = view as ViewLayer
                        // If the path is null, the !! throws here.
                        val path = cv.e.b()!!
                        outline!!.set(path)
                    }
                    3 -> {
                        outline!!.setRect(0, 0, view!!.width, view.height)
                        outline.alpha = 0f
                    }
                    else -> {
                        outline!!.setRect(0, 0, view!!.width, view.height)
                        outline.alpha = 0f
                    }
                }
            }
        }
