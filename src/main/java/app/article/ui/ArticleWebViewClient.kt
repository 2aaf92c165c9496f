package app.article.ui

import android.net.Uri
import android.util.Patterns
import android.webkit.WebView
import android.webkit.WebViewClient
import I3.A_2
import com.zoho.livechat.android.utils.FileUtil
import com.zoho.livechat.android.utils.LiveChatUtil
import p0.c_2
import Tf.r_2

class ArticleWebViewClient(private val fragment: ArticleFragment) : WebViewClient() {

    override fun onLoadResource(view: WebView, url: String) {
    }

    /**
     * Web URLs open outside the WebView with the theme colour forced opaque. If the fragment is
     * detached the load is still consumed. Mailto and tel links go to handleUri. Anything else
     * loads in the WebView.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return if (Patterns.WEB_URL.matcher(url).matches()) {
            A_2(0, 10).apply {
                (d as c_2).a = 0xff000000.toInt() or FileUtil.getThemeColor(fragment.context)
            }.d().apply {
                if (fragment.activity != null) {
                    q(fragment.requireActivity(), Uri.parse(url))
                }
            }
            true
        } else {
            if (!r_2.R(url, "mailto:", false) && !r_2.R(url, "tel:", false)) {
                false
            } else {
                LiveChatUtil.handleUri(view.context, url)
                true
            }
        }
    }
}
