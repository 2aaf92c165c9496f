/*
 * A clickable text span whose integer type picks its behaviour. For types 0, 1 and 2, a click
 * opens the stored data as a URL, and the text is drawn black and underlined. Any other type,
 * including the 3 that the ActionTarget constructor sets, casts the data to ActionTarget on click
 * and keeps the default link drawing. Both public constructors feed the private one.
 */
package app.chat.ui

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.zoho.livechat.android.utils.LiveChatUtil
import links.ActionTarget

class ActionSpan private constructor(
    val data: Any?,
    val type: Int
) : ClickableSpan() {
    /**
     * Stores the URL as untyped data; onClick casts it back to String? for types 0, 1 and 2.
     */
    constructor(url: String?, type: Int) : this(url as Any?, type)
    /**
     * Fixes the type at 3, so both overrides take their else branches for this span.
     */
    constructor(action: ActionTarget?) : this(action, 3)

    override fun onClick(v: View) {
        when (type) {
            2 -> {
                LiveChatUtil.openUrl(data as String?)
            }

            1 -> {
                LiveChatUtil.openUrl(data as String?)
            }

            0 -> {
                LiveChatUtil.openUrl(data as String?)
            }

            else -> {
                data as ActionTarget
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        when (type) {
            2 -> {
                super.updateDrawState(ds)
                ds.setColor(Color.BLACK)
                ds.setUnderlineText(true)
            }

            1 -> {
                super.updateDrawState(ds)
                ds.setColor(Color.BLACK)
                ds.setUnderlineText(true)
            }

            0 -> {
                super.updateDrawState(ds)
                ds.setColor(Color.BLACK)
                ds.setUnderlineText(true)
            }

            else -> super.updateDrawState(ds)
        }
    }
}
