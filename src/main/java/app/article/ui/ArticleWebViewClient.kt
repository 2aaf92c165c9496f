/*
 * Decides how links tapped inside the article WebView open: web URLs go to a Custom Tab, mailto
 * and tel links go to LiveChatUtil.handleUri, and the WebView loads everything else itself.
 */
package app.article.ui

import android.net.Uri
import android.util.Patterns
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.browser.customtabs.CustomTabsIntent
import com.zoho.livechat.android.utils.m
import com.zoho.livechat.android.utils.LiveChatUtil

class ArticleWebViewClient(private val fragment: ArticleFragment) : WebViewClient() {

    override fun onLoadResource(view: WebView, url: String) {
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Returning true means the WebView does not load the URL.
        return if (Patterns.WEB_URL.matcher(url).matches()) {
            CustomTabsIntent.Builder().setToolbarColor(
                0xff000000.toInt() or m.g(fragment.context, android.R.attr.colorPrimary)
            ).build().apply {
                // If the fragment is detached the URL is still consumed, just not opened.
                if (fragment.activity != null) {
                    launchUrl(fragment.requireActivity(), Uri.parse(url))
                }
            }
            true
        } else {
            if (!url.startsWith("mailto:") && !url.startsWith("tel:")) {
                // False lets the WebView load the URL itself.
                false
            } else {
                LiveChatUtil.handleUri(view.context, url)
                true
            }
        }
    }
}
