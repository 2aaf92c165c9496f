/*
 * Makes link text in chat messages launch a view intent when tapped.
 */
package app.chat.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import com.zoho.livechat.android.utils.LiveChatUtil

/** A link in chat text (e.g. the privacy policy) that opens [url] in a browser. */
class ClickableLinkSpan(val url: String?, val fragment: ChatFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        // A null url makes the tap do nothing.
        val link = url ?: return
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: ActivityNotFoundException) {
            LiveChatUtil.log(e)
        }
    }
}
