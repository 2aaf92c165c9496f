package app.preferences

import repository.ChatDatabase

/**
 * Holds the common preferences repository.
 */
class PreferencesAccessor(
    @JvmField
    val commonPreferencesRepository: ChatDatabase,
)
