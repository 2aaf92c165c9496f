/*
 * Marks a span of text that opens its url through LiveChatUtil when tapped, and draws it
 * underlined in the color from the chat_accent_color theme attribute, resolved with the given
 * context.
 */
package app.chat

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.obtarix.routemap.R
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.m

class UrlClickableSpan(private val url: String, private val context : Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        // The join link of a chat invitation opens in the browser.
        LiveChatUtil.openUrl(url)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The super call applies link defaults first, and the two lines below override its color
        // and set underlining.
        super.updateDrawState(ds)
        ds.color = m.g(context, R.attr.chat_accent_color)
        ds.isUnderlineText = true
    }
}
