// Stand-in for Compose foundation's internal handle reference points: the left handle hangs from
// its top-right corner, the right handle from its top-left.
package app.ui

object UiModifiers {
    @JvmField val leftHandleAlignment = AlignmentSpec.TopRight
    @JvmField val rightHandleAlignment = AlignmentSpec.TopLeft
}
