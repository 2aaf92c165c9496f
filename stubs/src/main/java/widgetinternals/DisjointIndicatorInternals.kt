// Stand-in for Material's LinearIndeterminateDisjointAnimatorDelegate (package-private): the colour
// index that SwitchingAnimatorListener's case 2 advances on each repeat.
package widgetinternals

import com.google.android.material.progressindicator.BaseProgressIndicatorSpec

abstract class DisjointIndicatorInternals {
    @JvmField var indicatorColorIndex = 0
    @JvmField var dirtyColors = false
    abstract val baseSpec: BaseProgressIndicatorSpec
}
