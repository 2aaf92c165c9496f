package app.preferences

import repository.ChatDatabase

/** Holds the common preferences repository. */
class PreferencesHolder(
    @JvmField val commonPreferencesRepository: ChatDatabase
)
