package models

/**
 * One row of the chat's attachment options list (screenshot, camera, files): the label shown and
 * the drawable id of its icon, which the list tints.
 */
class OptionItem(val label: String, val iconResId: Int)
