package app.chat

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.m
import kotlin.jvm.internal.B_2

class UrlClickableSpan(private val url: B_2, private val context : Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        // The cast throws if the stored value is not a String.
        LiveChatUtil.openUrl(url.a as String)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Link colour is resolved from the context each time the span is drawn.
        ds.color = m.g(context, 2130968850)
        ds.isUnderlineText = true
    }
}
