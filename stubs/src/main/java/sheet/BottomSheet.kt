// Stand-in for a bottom sheet's expanded state (a library's private sheet state; its owner is not
// known from the tree).
package sheet

abstract class BottomSheet {
    abstract val expanded: Boolean

    abstract fun setExpanded(expanded: Boolean)
}
