/*
 * Returning false lets the web view load the page itself; returning true means the client took the
 * link and the page stays where it is.
 */
package app.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Keeps the support forum and its sign-on hops inside the web view; any other link (mail, store,
 * other sites) opens in the app that handles it.
 */
class SupportWebViewClient(private val activity: Activity) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url
        // Links without a host, such as mailto, get an empty host that matches neither suffix, so
        // they leave the web view.
        val host = url.host ?: ""
        // Plain http links to the same hosts are sent out as well.
        if (url.scheme == "https" && (host.endsWith("routeapp.example") || host.endsWith("studio.example"))) return false
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, url))
        } catch (e: ActivityNotFoundException) {
            // Nothing handles the link: the page stays where it is.
        }
        return true
    }
}
