/*
 * A clickable span that opens its URL on every click, whatever its type. The type only picks the
 * link colour: type 0 reads the chat colour through a ChatFragment's activity, and any other type
 * resolves a theme attribute from a ContextThemeWrapper. Both are underlined.
 */
package app.chat.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import com.obtarix.routemap.R
import util.FileUtil
import com.zoho.livechat.android.utils.LiveChatUtil

class TextLinkSpan(
    val url: String,
    val type: Int,
    val target: Any
) : ClickableSpan() {
    override fun onClick(textView: View) {
        when (this.type) {
            0 -> LiveChatUtil.openUrl(this.url)
            else -> LiveChatUtil.openUrl(this.url)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        when (this.type) {
            0 -> {
                super.updateDrawState(ds)
                // target must match the type, since a cast to the wrong class throws
                // ClassCastException when the span is drawn.
                val fragment = target as ChatFragment
                ds.setColor(FileUtil.chatColor(fragment.activity))
                ds.setUnderlineText(true)
            }

            else -> {
                super.updateDrawState(ds)
                val themedContext = target as ContextThemeWrapper
                ds.setColor(FileUtil.resolveAttrColor(themedContext, R.attr.siq_chattextlinkcolor))
                ds.setUnderlineText(true)
            }
        }
    }
}
