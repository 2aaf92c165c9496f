package status

/** Process-wide flags read by the deferred actions of CallbackDispatcher. */
object StatusFlags {
    /** Set right before the pending action runs, so the action already sees itself as done. */
    @JvmField
    var completed: Boolean = false
}
