// Stand-in for the chat SDK's com.zoho.livechat.android.ui.customviews.ZoomableImageView (not served):
// a plain image view; the zoom flag c and the reset a() keep their obfuscated names and do no zooming.
package com.zoho.livechat.android.ui.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class ZoomableImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    @JvmField var c = false

    fun a() {}
}
