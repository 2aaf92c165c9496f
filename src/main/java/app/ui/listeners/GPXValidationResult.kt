/*
 * Carries a validity flag together with a long and a short message.
 */
package app.ui.listeners

public data class GPXValidationResult(
    public val isValid: Boolean,
    public val errorMessage: String,
    public val shortMessage: String,
)
