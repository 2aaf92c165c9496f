package app.preferences

import repository.ChatDatabase

/**
 * Holds the common preferences repository.
 */
class CommonPreferencesHolder(
    @JvmField val commonPreferencesRepository: ChatDatabase
)
