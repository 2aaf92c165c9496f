/*
 * A contract that lets other code reload or close a screen without knowing its class.
 */
package screens

/**
 * A screen whose content can be loaded again; TaskDispatcher posts reload() so it runs on the
 * main thread.
 */
interface ScreenController {
    fun reload()

    /** Closes the screen (its close button). */
    fun onClose()
}
