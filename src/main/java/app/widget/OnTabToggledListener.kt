/*
 * Reports the toggled button's view id together with its new checked state.
 */
package app.widget

/** Told when one of a row of toggle buttons (tabs) is checked or unchecked. */
interface OnTabToggledListener {
    fun onTabToggled(buttonId: Int, isChecked: Boolean)
}
