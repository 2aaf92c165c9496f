// Stand-in for Compose foundation's internal ContextMenuState.Status.Open: the menu is open at the
// packed Offset a.
package C

class m(@JvmField val a: Long) : n_2()
