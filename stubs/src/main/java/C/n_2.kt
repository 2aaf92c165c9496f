// Stand-in for Compose foundation's internal ContextMenuState.Status: whether the context menu is
// open, and where.
package C

sealed class n_2 {
    object Closed : n_2()
}
