/*
 * Clickable text span that opens its url through LiveChatUtil and draws the text underlined,
 * coloured from the fragment's context while one is available.
 */
package app.chat.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.m

class LinkSpan(
    val url: String,
    val chatFragment: ChatFragment
) : ClickableSpan() {
    override fun onClick(widget: View) {
        LiveChatUtil.openUrl(url)
    }

    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        // context is null once the fragment is detached, so a fixed colour is used instead.
        val context = chatFragment.context
        if (context != null) {
            textPaint.color = m.c(context)
        } else {
            textPaint.color = -16777216
        }
        textPaint.isUnderlineText = true
    }
}
