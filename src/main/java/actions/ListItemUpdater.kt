/*
 * Writes a new value into the slot at index of a Compose state list. Kind 0 changes only the third
 * flag of one triple in a list held in a MutableState. Any other kind replaces one TextFieldValue
 * in a SnapshotStateList.
 */
package actions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue

class ListItemUpdater(
    private val target: Any,
    private val index: Int,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val checked = value as Boolean
                @Suppress("UNCHECKED_CAST")
                val state =
                    target as MutableState<List<Triple<Boolean, Boolean, Boolean>>>
                // The list is copied and then assigned back to state.value. That assignment is
                // what notifies Compose readers.
                val list = state.value.toMutableList()
                val old = list[index]
                // The first two flags are kept. For example, (true, false, false) with checked =
                // true becomes (true, false, true).
                list[index] = Triple(old.first, old.second, checked)
                state.value = list
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val list = target as SnapshotStateList<TextFieldValue>
                // Setting an element of a SnapshotStateList notifies readers directly, so no copy
                // is needed.
                list[index] = (value as TextFieldValue)
            }
        }
    }
}
