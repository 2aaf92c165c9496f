package app.route

import android.util.Log
import app.actions.RouteAction
import java.util.Collections

// With mode 1 the cursor is the maximum number of entries kept; otherwise it is the index of the last applied action.
class ActionHistory(i: Int) {
    val actions: ArrayList<Any?> = ArrayList<Any?>()
    var cursor =
        when (i) {
            // Mode 1 turns the cursor into a cap of 128 entries instead of an index.
            1 -> 128
            else -> -1
        }

    fun addAction(
        action: RouteAction,
        doIt: Boolean,
    ) {
        if (doIt) {
            action.execute()
        }
        // Adding a new action discards everything after the cursor.
        if (cursor < actions.size - 1) {
            actions.subList(cursor + 1, actions.size).clear()
        }
        actions.add(action)
        cursor++
    }

    /**
     * The list is copied before wrapping, so later changes to the history do not show in a
     * snapshot.
     */
    @Synchronized
    fun snapshot(): MutableList<Any?> = Collections.unmodifiableList(ArrayList<Any?>(this.actions))

    @Synchronized
    fun replaceActions(actions: List<*>): Boolean {
        this.actions.clear()
        // Only the first cursor entries are kept; for example, 130 entries with a cap of 128 keeps
        // 128.
        if (actions.size > cursor) {
            Log.w(
                "FirebaseCrashlytics",
                "Ignored ${actions.size - cursor} entries when adding rollout assignments. Maximum allowable: $cursor",
                null,
            )
            // The cursor is not changed here.
            return this.actions.addAll(actions.subList(0, cursor))
        }
        return this.actions.addAll(actions)
    }
}
