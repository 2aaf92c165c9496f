/*
 * A clickable link span that opens its URL and draws it underlined, in the chat colour from the
 * fragment's context, or in a fixed colour when the fragment has no context.
 */
package app.chat.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import util.FileUtil
import com.zoho.livechat.android.utils.LiveChatUtil

class FragmentLinkSpan(val url: String, val fragment: ChatFragment) : ClickableSpan() {
    override fun onClick(textView: View) {
        LiveChatUtil.openUrl(this.url)
    }

    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        if (this.fragment.context != null) {
            textPaint.color = FileUtil.chatColor(this.fragment.context)
        } else {
            textPaint.color = -16777216
        }
        textPaint.isUnderlineText = true
    }
}
