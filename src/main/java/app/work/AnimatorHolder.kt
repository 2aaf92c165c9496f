/*
 * Holds, for one settings screen, the sign-in sheet built on first use and the loosely typed
 * pieces its callers set and read.
 */
package app.work

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obtarix.routemap.R

/**
 * Sign-in bottom sheet of SettingsActivity: the sheet is built on first use and its buttons
 * reach the activity through [activity].
 */
class AnimatorHolder(@JvmField val activity: Any) {
    /**
     * The same reference as activity, under a second name.
     */
    @JvmField
    val settingsActivity: Any = activity

    /**
     * Built on the first dialog.value with the bottom-sheet theme; activity must be a Context, or
     * the cast throws.
     */
    @JvmField
    val dialog: Lazy<BottomSheetDialog> = lazy { BottomSheetDialog(activity as Context, R.style.BottomSheetDialogTheme) }

    /** Content of the sign-in sheet, inflated again on every open. */
    @JvmField
    var binding: Any? = null

    /** Steps the toolbar listener runs in order when the holder drives an animation. */
    @JvmField
    var firstStep: Any? = null

    @JvmField
    var secondStep: Any? = null

    @JvmField
    var thirdStep: Any? = null
}
