package chat.messages

import android.net.Uri
import com.google.firebase.dynamiclinks.DynamicLink

/**
 * Fills a dynamic-link builder. Kind 4 (the invite share) links to [value], the app's web page.
 */
class DynamicLinkBuilderAction(val kind: Int, val value: Any?, val owner: Any?) : (DynamicLink.Builder) -> Unit {
    override fun invoke(builder: DynamicLink.Builder) {
        builder.setLink(value as Uri)
    }
}
