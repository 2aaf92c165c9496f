package common

import android.view.View

/**
 * The views of a small inflated row kept together, as a generated view binding would hold them:
 * the row's [root], its [icon] and its [label]; [layout] tells which row layout they came from.
 */
class ThreeViewBinding(val root: View, val icon: View, val label: View, val layout: Int)
