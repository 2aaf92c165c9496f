/*
 * Reads the "unlocked_models" string set from AppPrefs once, on first use of unlockedIds, and
 * keeps it as a mutable set of ints that writers change alongside the preference.
 */
package app.model.ui

import android.content.SharedPreferences
import app.prefs.AppPrefs

/**
 * Ids of the pro models a user unlocked for free, kept under "unlocked_models" as strings. Read
 * once from the app preferences; writers update the set and the preference together.
 */
object PreferenceStore {
    val sharedPreferences: SharedPreferences
        get() = AppPrefs.sharedPref

    val unlockedIds: MutableSet<Int> by lazy {
        // Strings that are not numbers are dropped: {"3", "x"} becomes {3}. Because the set is
        // lazy, later changes to the preference are not seen unless writers also update this set.
        sharedPreferences.getStringSet("unlocked_models", emptySet())!!
            .mapNotNullTo(HashSet()) { it.toIntOrNull() }
    }
}
