package listeners

import model.SectionItem

/** Hears taps on a section header; it decides the section's new expanded state. */
fun interface OnHeaderClickListener {
    /** [expanded] is the state before the tap, [position] the header's adapter position. */
    fun onHeaderClick(item: SectionItem, expanded: Boolean, position: Int)
}
