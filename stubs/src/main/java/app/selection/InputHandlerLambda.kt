// Stand-in for Compose foundation's internal OffsetProvider: where a selection handle is, as a
// packed Offset (Offset.Unspecified when hidden).
package app.selection

fun interface InputHandlerLambda {
    fun provide(): Long
}
