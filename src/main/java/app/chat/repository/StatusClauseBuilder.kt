package app.chat.repository

import app.preferences.PrefsHelper

/** Builds the SQL status clause, or selects the second value of a pair. */
internal class StatusClauseBuilder(
    private val kind: Int,
) : (Any?) -> CharSequence {
    override fun invoke(s: Any?): CharSequence =
        when (kind) {
            0 -> {
                // The argument must be a Number; anything else throws ClassCastException.
                val status = (s as Number).toInt()
                // For statuses 1 and 5, rows with that status still match when VISITORID is set;
                // other statuses use only the plain inequality.
                if (status == 1 || status == 5) {
                    PrefsHelper.statusClause(status,
                        "(STATUS != ? OR (STATUS == '",
                        "' AND VISITORID IS NOT NULL))",
                    )
                } else {
                    "STATUS != ? "
                }
            }

            else -> {
                // The argument must be a Pair whose second value is a CharSequence, or the cast
                // throws.
                val pair = s as Pair<*, *>
                pair.second as CharSequence
            }
        }

    companion object {
        /** Status clause: (STATUS != ? OR ...). */
        val STATUS_CLAUSE = StatusClauseBuilder(0)

        /** Selects the second value of a pair. */
        val TEXT_SELECTOR = StatusClauseBuilder(1)
    }
}
