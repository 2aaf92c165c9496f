/*
 * Opens the support site's single sign-on page in a full-screen WebView with JavaScript and DOM
 * storage enabled. Before loading, it copies a cookie string saved in AppPrefs under "cookie" into
 * the WebView cookie store for the dashboard host. With no saved cookie the page loads without it.
 * Back steps through the WebView's history before leaving the activity, and onDestroy releases the
 * WebView.
 */
package com.obtarix.routemap.ui.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.prefs.AppPrefs
import app.web.SupportWebViewClient

class WebViewActivity : AppCompatActivity() {

    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        setContentView(webView)
        // Enable JavaScript and local storage
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportMultipleWindows(true)
        }
        webView.webViewClient = SupportWebViewClient(this)
        val cookieManager = CookieManager.getInstance().apply {
            setAcceptCookie(true)
            // Third-party cookie acceptance is a per-WebView setting, so it applies only to this
            // instance.
            setAcceptThirdPartyCookies(webView, true)
        }
        val cookieString = AppPrefs.sharedPref.getString("cookie", null)
        cookieString?.let {
            // The saved string supplies the name=value part. path=/ covers the whole host, secure
            // restricts the cookie to https, and httponly hides it from page scripts.
            cookieManager.setCookie(
                "https://dashboard.studio.example/",
                "$it; path=/; secure; httponly"
            )
            // Writes the cookie store to persistent storage before the page request goes out.
            cookieManager.flush()
        }

        val url = "https://support.routeapp.example/session/sso?return_path=/"
        try {
            webView.loadUrl(url)

        } catch (e: Exception) {
            // Only an exception thrown synchronously by loadUrl reaches this block. Page load
            // failures are reported to the WebViewClient instead.
            Toast.makeText(this, "Failed to load URL: ${e.message}", Toast.LENGTH_LONG).show()
            finish()
        }
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }


    // Clean up WebView when the activity is destroyed
    override fun onDestroy() {
        // The WebView must not be used after destroy().
        webView.destroy()
        super.onDestroy()
    }
}
