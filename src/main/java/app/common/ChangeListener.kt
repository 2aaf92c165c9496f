/*
 * A single callback with no arguments; the receiver reads the new text itself.
 */
package app.common

/**
 * Told after the watched text field's content has changed.
 */
interface ChangeListener {
    fun onChanged()
}
