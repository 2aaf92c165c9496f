// Stand-in for a Zoho SalesIQ (Mobilisten) internal under a renamed name: re-fetches a conversation for the visitor.
package app.measurement

class ChatRequestTask(
    @JvmField val avuid: String?,
    @JvmField val cvuid: String?,
    @JvmField val callback: Any?,
) : Runnable {
    @JvmField
    var conversationId: String? = null

    /** There is no chat server to ask here. */
    override fun run() {
    }
}
