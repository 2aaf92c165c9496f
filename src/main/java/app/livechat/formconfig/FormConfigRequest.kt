/*
 * Runs as a thread whose run hands Result(false) to callback. Because the callback runs on that
 * new thread, a callback that touches views must move to the main thread itself.
 */
package app.livechat.formconfig

/**
 * Sends the visitor's answer ([message]) to a feedback question ([questionId]) of chat [chid] and
 * reports the outcome to [callback]. The SalesIQ server that takes the answer is not available to
 * this app, so the outcome is always a failure and the chat screen stays open.
 */
class FormConfigRequest(
    private val message: String,
    private val visitorId: String?,
    private val questionId: String,
    private val chid: String?,
    private val callback: (Result) -> Unit
) : Thread() {

    /** Outcome of the request; [isSuccess] is null when it was never sent. */
    class Result(val isSuccess: Boolean?)

    override fun run() {
        /**
         * Result's null case is never produced here.
         */
        callback(Result(false))
    }
}
