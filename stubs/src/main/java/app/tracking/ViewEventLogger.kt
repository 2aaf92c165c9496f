// Stand-in for the Facebook SDK's suggested-events click listener (its processPredictedResult is private in facebook-core).
package app.tracking

object ViewEventLogger {
    /** Hands a predicted button event on; the SDK's private logging and upload are not reachable, so nothing is sent. */
    fun logButtonEvent(eventName: String, buttonText: String, vararg dense: Float) {
    }
}
