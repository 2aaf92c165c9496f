/*
 * The three-call contract that every route edit implements for the history.
 */
package app.actions

/**
 * A change to the route that the history can apply, take back and apply again.
 */
interface RouteAction {
    fun execute()

    fun undo()

    fun redo()
}
