/*
 * Shows WebView fullscreen content by adding the supplied view over the current activity's decor
 * view. onShowCustomView saves the decor view's system UI flags and the requested orientation
 * before overriding the flags. onHideCustomView removes the view, restores both saved values, then
 * notifies and drops the callback. Subclasses inherit this pairing; a second show while a view is
 * attached hides it instead.
 */
package app.article.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import com.obtarix.routemap.R
import app.util.JsonUtil
import livechat.init.InitHelper
import app.lifecycle.ActivityTracker

abstract class FullscreenChromeClient : WebChromeClient() {
    var customView: View? = null

    var customViewCallback: CustomViewCallback? = null

    var systemUiVisibility: Int = 0

    var requestedOrientation: Int = 0

    override fun getDefaultVideoPoster(): Bitmap? {
        // The !! throws if resolveApplication returns null.
        if (InitHelper.resolveApplication()!!.applicationContext == null)
            return null
        return BitmapFactory.decodeResource(InitHelper.resolveApplication()!!.applicationContext.resources, R.drawable.img_default_video_poster_mw)
    }

    override fun onHideCustomView() {
        val activity_ = ActivityTracker.currentActivity
        (activity_?.window?.decorView as? FrameLayout)?.removeView(this.customView)
        this.customView = null
        // Restores the flags saved by onShowCustomView; if that never ran, the stored values are
        // 0.
        activity_?.window?.decorView?.systemUiVisibility = this.systemUiVisibility
        activity_?.requestedOrientation = this.requestedOrientation
        customViewCallback?.onCustomViewHidden()
        this.customViewCallback = null
    }

    override fun onShowCustomView(paramView: View, paramCustomViewCallback: CustomViewCallback) {
        // A show while already showing acts as a toggle and tears down the current view without
        // attaching the new one.
        if (this.customView != null) {
            onHideCustomView()
            return
        }
        val activity_ = ActivityTracker.currentActivity
        this.customView = paramView
        // With no current activity both saved values go through JsonUtil.toIntOrZero, which
        // receives null here.
        this.systemUiVisibility = JsonUtil.toIntOrZero(activity_?.window?.decorView?.systemUiVisibility)
        this.requestedOrientation = JsonUtil.toIntOrZero(activity_?.requestedOrientation)
        this.customViewCallback = paramCustomViewCallback
        (activity_?.window?.decorView as? FrameLayout)?.addView(this.customView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        (activity_?.window?.decorView)?.systemUiVisibility = 3846
    }
}
