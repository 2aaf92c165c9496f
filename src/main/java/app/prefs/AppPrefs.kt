/*
 * Holds app-wide flags, counters, codes and Gson-serialized model objects in one SharedPreferences
 * store, and keeps the launcher's dynamic shortcuts in step with the premium flag. sharedPref and
 * editor must be assigned before any member is used. Most setters write through the single shared
 * editor and apply it at once, while a few open their own editor. Objects are written with the
 * configured gson and read back from the same keys, and empty or missing values turn into null or
 * an empty list.
 */
package app.prefs

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.obtarix.routemap.R
import com.obtarix.routemap.model.RegionModelItem
import com.obtarix.routemap.model.SavedLocation
import com.obtarix.routemap.model.SavedPreview
import com.obtarix.routemap.model.User
import com.obtarix.routemap.model.route.RoutePoint
import com.obtarix.routemap.model.route.RoutePointDeserializer
import com.obtarix.routemap.ui.splash.ShortcutActivity
import com.obtarix.routemap.util.SessionManagerCountryListType
import app.util.PrefsHelper
import java.io.File

/**
 * App-wide settings kept in [SharedPreferences]; model objects are stored as Gson JSON.
 */
object AppPrefs {

    /**
     * RoutePoint values inside stored objects are read through RoutePointDeserializer, and every
     * model read and write in this object goes through this instance.
     */
    val gson: Gson =
        GsonBuilder()
            .registerTypeAdapter(RoutePoint::class.java, RoutePointDeserializer())
            .create()

    /**
     * Must be set before first use, since every getter reads from it and an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sharedPref: SharedPreferences
    lateinit var storageFile: File
    /**
     * This editor is shared by most setters, and each one applies right after its put or remove,
     * so a change never waits for a later call.
     */
    lateinit var editor: SharedPreferences.Editor

    private const val K_PREVIEW_CONFIG = "preview_config"
    private const val K_REGION_OBJ = "region_obj"
    private const val K_SAVED_ROUTE = "saved_route"
    private const val K_REFERRAL_CODE = "referral_code"
    private const val K_INVITE_CODE = "invite_code"
    private const val K_PAGE_TAG = "page_tag"
    private const val K_USER_FROM_FREE_COUNTRY = "user_from_free_country"
    private const val K_REDO_COUNT = "redo_count"
    private const val K_INTRO_COMPLETED = "intro_completed"

    fun setTapTutorialDone() {
        PrefsHelper.saveBoolean(sharedPref, "tap_tutorial", true)
    }

    fun setUserDetails(user: User?) {
        // Null removes the key rather than storing JSON null, so getUser then returns null and
        // isValidUser turns false.
        if (user == null) editor.remove("user_details") else editor.putString("user_details", gson.toJson(user))
        editor.apply()
    }

    fun setUserFromFreeCountry() {
        PrefsHelper.saveBoolean(sharedPref, K_USER_FROM_FREE_COUNTRY, true)
    }

    fun setWaterMark(value: Boolean) {
        PrefsHelper.saveBoolean(sharedPref, "WaterMark", value)
    }

    fun setPageTag(value: String?) {
        editor.putString(K_PAGE_TAG, value)
        editor.apply()
    }

    fun isWelcome() = sharedPref.getBoolean("firstOpen", false)

    fun isIntroCompleted(): Boolean = sharedPref.getBoolean(K_INTRO_COMPLETED, false)

    fun setIntroCompleted() {
        PrefsHelper.saveBoolean(sharedPref, K_INTRO_COMPLETED, true)
    }

    /** A signed-in user is stored; otherwise the app runs on an anonymous id. */
    fun isValidUser(): Boolean = getUser() != null

    /**
     * Returns 0 until a value has been stored.
     */
    fun isGettingStarted(): Int = sharedPref.getInt("completed", 0)

    fun isDragTutorial(): Boolean = sharedPref.getBoolean("drag_tutorial", false)

    fun isEndTutorial(): Boolean = sharedPref.getBoolean("end_tutorial", false)
    fun isIndian(): Boolean = sharedPref.getBoolean("Indian", false)

    fun isPremium(): Boolean = sharedPref.getBoolean("Premium", false)

    fun getPreview(): SavedPreview? {
        // A missing key reads as the empty string, which Gson turns into null, and any parse
        // failure is also caught and turned into null.
        val json = sharedPref.getString(K_PREVIEW_CONFIG, "")
        return try {
            gson.fromJson(json, SavedPreview::class.java)
        } catch (_: Exception) {
            null
        }
    }

    fun getReferralCode(): String = sharedPref.getString(K_REFERRAL_CODE, "") ?: ""

    fun getRegion(): RegionModelItem? {
        val json = sharedPref.getString(K_REGION_OBJ, "") ?: ""
        // Only the empty check guards here: malformed JSON is not caught, so a parse exception
        // reaches the caller.
        return if (json == "") {
            null
        } else {
            gson.fromJson(json, RegionModelItem::class.java)
        }
    }

    fun getSavedRoute(): SavedLocation? {
        // A key that was never written returns null directly, and after setSavedRoute(null) the
        // stored text is JSON null, which also parses to null.
        val json = sharedPref.getString(K_SAVED_ROUTE, null) ?: return null
        return gson.fromJson(json, SavedLocation::class.java)
    }

    fun isTapPattern(): Boolean = sharedPref.getBoolean("tap_tutorial", false)

    fun getUser(): User? {
        // Follows the same pattern as getPreview: a removed key reads as empty, and any parse
        // failure returns null instead of throwing.
        val json = sharedPref.getString("user_details", "")
        return try {
            gson.fromJson(json, User::class.java)
        } catch (_: Exception) {
            null
        }
    }

    fun getUserId(): String = sharedPref.getString("USER_ID", "") ?: ""

    fun isWaterMark(): Boolean = sharedPref.getBoolean("WaterMark", false)

    /** True once the user has touched the watermark switch; the first touch counts once. */
    fun isWaterMarkSelected(): Boolean = sharedPref.getBoolean("WaterMarkSelected", false)

    fun setUserSelectedWaterMark(value: Boolean) {
        editor.putBoolean("WaterMarkSelected", value).apply()
    }

    /** Same counter that [isGettingStarted] reads. */
    fun setCompleted(value: Int) {
        editor.putInt("completed", value).apply()
    }

    /** Day of the first watermark choice, yyyy-MM-dd. */
    fun setWaterMarkDate(date: String) {
        editor.putString("WaterMarkDate", date).apply()
    }

    /** Countries kept as a JSON string list; empty when none were stored. */
    fun getCountryListFromPreferences(): ArrayList<String> {
        val json = sharedPref.getString("country_list", null) ?: return ArrayList()
        // The Elvis fallback covers a stored JSON null, so callers always get a list.
        return gson.fromJson(json, SessionManagerCountryListType().type) ?: ArrayList()
    }

    /** Keeps a country a video crossed (its ISO code) in [getCountryListFromPreferences], once. */
    fun addCountry(code: String) {
        val countries = getCountryListFromPreferences()
        // countries + code builds a new list with the code appended, so ["FR"] plus "DE" stores
        // ["FR","DE"]. A code already present leaves the stored value unchanged.
        if (code !in countries) editor.putString("country_list", gson.toJson(countries + code)).apply()
    }

    // Increments the stored redo counter and returns the new value
    fun nextRedoCount(): Int {
        // Uses its own editor rather than the shared one. For example, a stored 2 writes 3 and
        // returns 3, and the very first call returns 1.
        val n = sharedPref.getInt(K_REDO_COUNT, 0)
        val redoEditor = sharedPref.edit()
        redoEditor.putInt(K_REDO_COUNT, n + 1)
        redoEditor.apply()
        return n + 1
    }

    fun isUserFromFreeCountry(): Boolean = sharedPref.getBoolean(K_USER_FROM_FREE_COUNTRY, false)

    fun setPreview(p: SavedPreview?) {
        // A null preview is stored as the JSON text null, which getPreview reads back as null.
        val json = gson.toJson(p)
        editor.putString(K_PREVIEW_CONFIG, json)
        editor.apply()
    }

    fun setSavedRoute(route: SavedLocation?) {
        val json = gson.toJson(route)
        editor.putString(K_SAVED_ROUTE, json)
        editor.apply()
    }

    fun setDragTutorial() {
        PrefsHelper.saveBoolean(sharedPref, "drag_tutorial", true)
    }

    fun setForceUpdate(value: Boolean) {
        PrefsHelper.saveBoolean(sharedPref, "forcce_update", value)
    }

    fun setHoldTutorial() {
        PrefsHelper.saveBoolean(sharedPref, "hold_tutorial", true)
    }

    fun setIndian() {
        PrefsHelper.saveBoolean(sharedPref, "Indian", true)
    }

    fun setInviteCode(value: String?) {
        editor.putString(K_INVITE_CODE, value)
        editor.apply()
    }

    fun updatePremiumShortcuts(context: Context, isPremium: Boolean) {
        // Stores the Premium flag through a fresh editor before rebuilding shortcuts, so
        // isPremium() reflects the new state even if shortcut setup then throws.
        val editor = sharedPref.edit()
        editor.putBoolean("Premium", isPremium)
        editor.apply()

        // Dynamic Shortcuts
        val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!

        // The help and continue-journey shortcuts are built in every case, and each intent opens
        // ShortcutActivity with a shortcutId extra equal to the shortcut id.
        val baseShortcuts =
            listOf(
                ShortcutInfo.Builder(context, "help")
                    .setShortLabel(context.getString(R.string.need_help))
                    .setIcon(Icon.createWithResource(context, R.drawable.ic_need_help))
                    .setIntent(
                        Intent(
                            Intent.ACTION_VIEW,
                            null,
                            context,
                            ShortcutActivity::class.java
                        ).apply { putExtra("shortcutId", "help") })
                    .build(),

                ShortcutInfo.Builder(context, "journey")
                    .setShortLabel(context.getString(R.string.continue_journey))
                    .setIcon(Icon.createWithResource(context, R.drawable.ic_continue))
                    .setIntent(
                        Intent(
                            Intent.ACTION_VIEW,
                            null,
                            context,
                            ShortcutActivity::class.java
                        ).apply { putExtra("shortcutId", "journey") })
                    .build()
            )

        val dynamicShortcuts = baseShortcuts.toMutableList()

        // Non-premium users get a third shortcut for the offer, while premium users see only the
        // two base ones.
        if (!isPremium) {
            dynamicShortcuts.add(
                ShortcutInfo.Builder(context, "offer")
                    .setShortLabel(context.getString(R.string.special_offer))
                    .setIcon(Icon.createWithResource(context, R.drawable.ic_special_offer))
                    .setIntent(
                        Intent(
                            Intent.ACTION_VIEW,
                            null,
                            context,
                            ShortcutActivity::class.java
                        ).apply { putExtra("shortcutId", "offer") })
                    .build()
            )
        }

        // Assigning the list replaces every dynamic shortcut published before, so an offer
        // shortcut from an earlier non-premium call disappears once premium is true.
        shortcutManager.dynamicShortcuts = dynamicShortcuts
    }

    fun setPreviewTutorial() {
        PrefsHelper.saveBoolean(sharedPref, "preview_tutorial", true)
    }

    /**
     * The value given here is what getReferralCode returns; until this is called, that method
     * returns an empty string.
     */
    fun setReferralCode(userid: String) {
        editor.putString(K_REFERRAL_CODE, userid)
        editor.apply()
    }
}
