/*
 * Data class wrapping one list of strings, so equality compares the lists.
 */
package app.ui.listeners

public data class FakeMatch(public val groupValues: kotlin.collections.List<String>)
