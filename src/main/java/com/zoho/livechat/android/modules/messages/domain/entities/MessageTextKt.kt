package com.zoho.livechat.android.modules.messages.domain.entities

import android.text.SpannableStringBuilder
import emoji.EmojiUtils
import com.zoho.livechat.android.utils.TextUtils2

/**
 * Display text for this message: content (when not empty) first, then comment,
 * then attachment fileName, then meta.displayCard?.description.
 * @param emojiSize emoji size used when the message has emoji markdown.
 */
fun Message.toDisplaySpannable(emojiSize: Float): SpannableStringBuilder {
    // An empty content string is skipped, but an empty comment is not, so an empty comment stops
    // the fallback chain. If every source is null, null is passed on.
    val raw = content?.takeIf { it.isNotEmpty() }
        ?: comment
        ?: attachment?.fileName
        ?: meta?.displayCard?.description
    val processed = TextUtils2.toDisplayText(raw)
    val spannable = SpannableStringBuilder(processed)
    // A null markdowns list counts as having no emoji markdown.
    if (markdowns?.contains(Message.MarkdownType.Emojis) == true) {
        EmojiUtils.getInstance().applyEmojis(spannable, emojiSize)
    }
    return spannable
}
