/*
 * Returns the conversations source held by DatabaseHolder whenever it is invoked.
 */
package app.message.send

import app.chat2.DatabaseHolder

object ConversationsDataSourceProvider : Function0<Any> {
    override fun invoke(): Any {
        return DatabaseHolder.conversationsSource()
    }
}
