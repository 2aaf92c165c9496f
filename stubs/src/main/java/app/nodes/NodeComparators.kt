// Stand-in for Compose UI's DepthSortedSet comparator (internal there).
package app.nodes

object NodeComparators {
    /** Shallower nodes first; nodes of equal depth by identity, so distinct nodes never compare equal. */
    @JvmField
    val BY_DEPTH: Comparator<TreeNode> = Comparator { a, b ->
        val byDepth = a.depth.compareTo(b.depth)
        if (byDepth != 0) byDepth else System.identityHashCode(a).compareTo(System.identityHashCode(b))
    }
}
