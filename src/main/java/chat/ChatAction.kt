/*
 * A single method with no arguments, so any deferred step fits it.
 */
package chat

/**
 * One deferred chat step, run when its caller is ready.
 */
interface ChatAction {
    fun perform()
}
