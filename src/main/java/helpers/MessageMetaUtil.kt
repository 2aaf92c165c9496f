package helpers

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import forms.FormField

/** Builds the meta data of messages the app makes itself. */
object MessageMetaUtil {
    /** The meta of a form question of conversation [conversationId]: it is marked as a form message. */
    @JvmStatic
    fun createMeta(conversationId: String?, config: FormField.Config): Message.Meta = Message.Meta(isForm = true)
}
