// Stand-in for Compose runtime's snapshot globals (its lock and apply-observer list are internal
// or private in SnapshotKt).
package snapshot

object SnapshotState {
    @JvmField val lock = Any()

    /** Registered apply observers; replaced, never changed in place, under [lock]. */
    @JvmField var applyObservers: List<Any?> = emptyList()
}
