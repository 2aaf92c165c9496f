// Stand-in for Compose UI's LayoutNode (internal there): a node with its depth in the tree.
package app.nodes

interface TreeNode {
    val depth: Int

    fun isAttached(): Boolean
}
