// Stand-in for Compose foundation's internal HandleReferencePoint: which corner of a selection
// handle sits at the handle's position.
package app.ui

enum class AlignmentSpec {
    TopLeft,
    TopRight
}
