/*
 * format returns true at the first code point inside the ranges isEmoji checks, and false for
 * null, empty or emoji-free text.
 */
package formatting

/**
 * Checks on chat texts. format tells whether a text holds emoji, so names and contents that do are
 * drawn through EmojiUtils at the emoji size (see Message display names).
 */
object TextFormatter {
    @JvmStatic
    fun format(text: String?): Boolean {
        if (text == null) return false
        var i = 0
        while (i < text.length) {
            // codePointAt joins a surrogate pair, so characters above U+FFFF are tested whole, and
            // the step below skips both chars.
            val cp = text.codePointAt(i)
            if (isEmoji(cp)) return true
            i += Character.charCount(cp)
        }
        return false
    }

    // Pictographs, symbols and dingbats, regional flags, and the joiner/selector that build emoji.
    private fun isEmoji(cp: Int): Boolean =
        cp in 0x1F000..0x1FAFF || cp in 0x2600..0x27BF || cp in 0x2B00..0x2BFF ||
            cp == 0x200D || cp == 0xFE0F || cp == 0x203C || cp == 0x2049
}
