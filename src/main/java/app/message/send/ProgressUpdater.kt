/*
 * Passes each (messageId, progress) callback on to scheduleSync for the conversation fixed at
 * construction.
 */
package app.message.send

class ProgressUpdater(
    private val repository: MessageSender,
    private val conversationId: String,
) : Function2<String, Int?, Unit> {
    override fun invoke(messageId: String, progress: Int?) {
        repository.scheduleSync(conversationId, messageId, progress)
    }
}
