package app.conversations

/** `(Boolean) -> Unit` callback that ignores its argument. */
class UnitBooleanCallback : (Boolean) -> Unit {
    /**
     * Shared no-op for callers that require a listener but ignore the checked value.
     */
    override fun invoke(checked: Boolean) = Unit
    companion object {
        val instance: (Boolean) -> Unit = UnitBooleanCallback()
    }
}
