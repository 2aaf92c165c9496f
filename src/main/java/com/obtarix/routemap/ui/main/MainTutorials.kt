/*
 * Holds the three first-run hints of the main screen. Each hint is shown as a dark, centred text
 * banner that is added to the bottom of the activity's root layout and later removed. A step
 * remembers its banner, so show does nothing while the banner is up, and hide does nothing when it
 * is not.
 */
package com.obtarix.routemap.ui.main

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.obtarix.routemap.R

/**
 * The hints of the first-run tutorial on the main screen, in the order the user meets them:
 * drag the line to add a stop, hold a point to pick its model, double tap a stop to remove it.
 */
class MainTutorials(activity: MainActivity) {
    val firstStep = TutorialStep(activity, R.string.tutorial_drag_line)
    val secondStep = TutorialStep(activity, R.string.tutorial_hold_point)
    val thirdStep = TutorialStep(activity, R.string.tutorial_double_tap)
}

/**
 * One hint: a text over the bottom of the map, added on [show] and removed on [hide].
 */
class TutorialStep(private val activity: MainActivity, @param:StringRes private val text: Int) {

    private var view: TextView? = null

    fun show() {
        if (view != null) return
        val hint = TextView(activity).apply {
            setText(this@TutorialStep.text)
            setTextColor(Color.WHITE)
            setBackgroundColor(0xCC000000.toInt())
            gravity = Gravity.CENTER
            // This is 16 dp in pixels: at density 2.0 it gives 32 px on every side.
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        // Width 0 with start and end tied to the parent stretches the banner across the root.
        // These constraints only take effect when the root is a ConstraintLayout.
        val params = ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        (activity.binding.root as ViewGroup).addView(hint, params)
        view = hint
    }

    fun hide() {
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        view = null
    }
}
