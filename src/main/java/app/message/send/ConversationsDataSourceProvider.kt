package app.message.send

import com.zoho.livechat.android.modules.conversations.data.local.ConversationsLocalDataSource

object ConversationsDataSourceProvider : Function0<Any> {
    override fun invoke(): Any {
        // Delegates to the data source's own shared instance rather than creating one.
        return ConversationsLocalDataSource.getInstance()
    }
}
