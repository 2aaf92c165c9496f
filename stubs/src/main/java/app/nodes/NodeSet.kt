// Stand-in for Compose UI's DepthSortedSet (internal there): layout nodes ordered by depth.
package app.nodes

import java.util.TreeSet

class NodeSet(comparator: Comparator<TreeNode>) : TreeSet<TreeNode>(comparator)
