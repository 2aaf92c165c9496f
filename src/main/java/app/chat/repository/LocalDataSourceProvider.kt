package app.chat.repository

import com.zoho.livechat.android.modules.conversations.data.local.ConversationsLocalDataSource

/**
 * Retrieves the ConversationsLocalDataSource instance.
 */
internal class LocalDataSourceProvider : () -> ConversationsLocalDataSource {
    /**
     * Returns the shared instance on every call rather than creating one.
     */
    override fun invoke(): ConversationsLocalDataSource = ConversationsLocalDataSource.instance

    /**
     * Holds no state, so a single shared instance serves every caller.
     */
    companion object {
        /** Singleton instance of this class. */
        val INSTANCE = LocalDataSourceProvider()
    }
}
