package app.prefs

/** The four display switches of the settings sheet (names as the sheet's callers spell them). */
data class SettingsFlags(
    val unselectAll: Boolean,
    val toggleMirored: Boolean,
    val allSelect: Boolean,
    val isDisttance: Boolean,
)
