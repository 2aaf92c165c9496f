/*
 * Uses one shared instance around EmojiCompat. process adds emoji spans once EmojiCompat has
 * loaded. toSpannable builds a spannable copy and can size those spans. resize is toSpannable with
 * a required size.
 */
package app.emoji

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.EmojiSpan

/**
 * Emoji in chat texts through androidx EmojiCompat. Until EmojiCompat has loaded (or when the app
 * never configured it) texts pass through unchanged and the system font draws the emoji.
 */
class EmojiUtils private constructor() {

    /** The text with EmojiCompat's emoji spans, or the text itself while EmojiCompat is not ready. */
    fun process(text: CharSequence?): CharSequence? {
        // The isConfigured check comes first because EmojiCompat.get throws when EmojiCompat was
        // never set up.
        if (text == null || !EmojiCompat.isConfigured()) return text
        val compat = EmojiCompat.get()
        // While loading, or after a failed load, the text comes back unchanged.
        return if (compat.loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) compat.process(text) else text
    }

    /**
     * A spannable copy of text, processed first when processEmoji is set; a non-null emojiSize (px)
     * sizes every emoji span in it.
     */
    fun toSpannable(text: CharSequence?, emojiSize: Float?, processEmoji: Boolean): SpannableStringBuilder {
        val source = if (processEmoji) process(text) else text
        // Null text gives an empty builder, never null.
        val builder = SpannableStringBuilder(source ?: "")
        if (emojiSize != null) {
            // Only EmojiSpan spans are sized, so with processEmoji false only spans already in the
            // text are found. A size such as 48.7f becomes 48 px through toInt.
            for (span in builder.getSpans(0, builder.length, EmojiSpan::class.java)) {
                builder.setSpan(
                    AbsoluteSizeSpan(emojiSize.toInt()),
                    builder.getSpanStart(span),
                    builder.getSpanEnd(span),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return builder
    }

    /** The text with its emoji drawn at emojiSize px. */
    fun resize(text: CharSequence?, emojiSize: Float, processEmoji: Boolean): CharSequence =
        toSpannable(text, emojiSize, processEmoji)

    companion object {
        // by lazy is synchronized, so every caller gets the same instance.
        private val shared by lazy { EmojiUtils() }

        @JvmStatic
        fun getInstance(): EmojiUtils = shared
    }
}
