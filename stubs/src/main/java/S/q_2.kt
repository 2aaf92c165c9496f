// Stand-in for Compose foundation's internal snapToWordBoundary block: the anchor snapped to the
// word around the offset, limited to the offset's line.
package S

import Ab.r_2

class q_2(
    private val info: r_2,
    private val offset: Int,
    private val otherOffset: Int,
    private val layout: l_2,
    private val currentLine: Lazy<Int>
) : () -> n_2 {
    override fun invoke(): n_2 {
        val textLayout = info.e
        val line = currentLine.value
        val lastLine = textLayout.lineCount - 1
        val word = textLayout.getWordBoundary(offset)
        // A word that starts or ends on another line is cut at this line's edge.
        val start = if (textLayout.getLineForOffset(word.start) == line) word.start
            else textLayout.getLineStart(minOf(line, lastLine))
        val end = if (textLayout.getLineForOffset(word.end) == line) word.end
            else textLayout.getLineEnd(minOf(line, lastLine))
        if (start == otherOffset) return info.c(end)
        if (end == otherOffset) return info.c(start)
        val result = if (layout.b xor (layout.e() == k_2.CROSSED)) {
            if (offset <= end) start else end
        } else {
            if (offset >= start) end else start
        }
        return info.c(result)
    }
}
