package app.chat

import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.zoho.livechat.android.modules.messages.domain.entities.Message

/**
 * Chat message list adapter. For now it holds the text rendering all message rows share and the
 * list width; the list part (constructor, fragment, messages) waits for the merged ChatFragment.
 */
class ChatAdapter {

    /** Renders message text into a view: HTML of the chat server, with web links tappable. */
    class TextRenderer {
        /**
         * [isLeft] is true for operator and bot bubbles; [collapsed] keeps a long text to 3 lines;
         * [linkify] makes plain web addresses tappable.
         */
        fun render(view: TextView?, text: String?, message: Message?, isLeft: Boolean, collapsed: Boolean, linkify: Boolean) {
            view ?: return
            if (text.isNullOrBlank()) {
                view.visibility = View.GONE
                return
            }
            view.visibility = View.VISIBLE
            // Server text keeps line breaks as "\n"; HTML would fold them, so they become <br>.
            view.text = HtmlCompat.fromHtml(text.replace("\n", "<br>"), HtmlCompat.FROM_HTML_MODE_LEGACY)
            view.maxLines = if (collapsed) 3 else Int.MAX_VALUE
            if (linkify) {
                Linkify.addLinks(view, Linkify.WEB_URLS)
            }
            view.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    companion object {
        /** Width the list was last measured at, in px; rows size their cards from it. */
        @JvmField
        var measuredWidth: Int = 0

        /** The list width, or the screen width before the list was measured. */
        @JvmStatic
        val screenWidth: Int
            get() = if (measuredWidth > 0) measuredWidth else android.content.res.Resources.getSystem().displayMetrics.widthPixels

        @JvmField
        val textRenderer = TextRenderer()

        /**
         * Shows a message's text in its bubble with links tappable; an older message's text
         * ([isNotLastMessage]) is the same, the flag only matters to card rows that collapse.
         */
        @JvmStatic
        @JvmOverloads
        fun bindContent(view: TextView?, text: String?, message: Message?, isOwn: Boolean, isNotLastMessage: Boolean = false) {
            textRenderer.render(view, text, message, !isOwn, false, true)
        }
    }
}
