// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's full-screen bot card image screen (not served).
package com.zoho.livechat.android

import android.graphics.Bitmap
import androidx.appcompat.app.AppCompatActivity

open class ViewBotCardImageActivity : AppCompatActivity() {
    companion object {
        /** The image being shown; null until the screen has loaded one. */
        @JvmField
        var e: Bitmap? = null

        /** File name the shown image is saved or shared under. */
        @JvmField
        var f: String? = null
    }
}
