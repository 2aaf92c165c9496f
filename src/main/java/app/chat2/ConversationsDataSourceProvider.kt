/*
 * Supplies the conversations data source as a no-argument function; the shared INSTANCE calls
 * DatabaseHolder.conversationsSource() anew on each invoke.
 */
package app.chat2

import com.zoho.livechat.android.modules.conversations.data.local.ConversationsLocalDataSource
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ConversationsDataSourceProvider(arity: Int) : Lambda<Any?>(arity), Function0<Any?> {
    override fun invoke(): Any =
        DatabaseHolder.conversationsSource()

    companion object {
        @JvmField
        val INSTANCE = ConversationsDataSourceProvider(0)
    }
}
