/*
 * Gives the chat layer one shared place to reach lazily built stores, to build outgoing Message,
 * Message.Extras and Message.Meta values, and to start update tasks on AppDispatchers.scope. Every
 * lazy store other than chatRepository is built around chatRepo, so touching any of them first
 * creates the MessageSender. The launching methods return without joining their task.
 * updateMessageMeta is the one write that runs on the caller's thread and can throw back to it.
 */
package app.chat

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import android.webkit.MimeTypeMap
import com.google.gson.JsonObject
import com.obtarix.routemap.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.n_2
import com.zoho.livechat.android.utils.q_2
import forms.FormMessageMeta
import app.message.send.MessageSender
import app.messages.usecases.MessagesRepositoryHolder01
import app.messages.usecases.MessagesRepositoryHolder12
import text.TextFormatter
import kotlinx.coroutines.launch
import livechat.init.InitHelper
import network.GsonProvider
import concurrency.AppDispatchers

object Providers {
    var pendingChatId: String? = null

    /**
     * Index 10 in StoreFactory calls MessageSender.getInstance on the resolved application, which
     * must exist at first read or the !! there throws.
     */
    private val chatRepository = lazy(StoreFactory.chatRepositoryFactory)
    private val widgetStoreLazy = lazy(StoreFactory.widgetStore)
    private val userStoreLazy = lazy(StoreFactory.settingsStore)
    private val departmentStoreLazy = lazy(StoreFactory.departmentStore)
    /**
     * Field names do not track what is built. This one holds a MessagesRepositoryHolder06 (index
     * 2), and queueStoreLazy yields the MessagesRepositoryHolder01 that updateMessageMeta casts
     * to.
     */
    private val visitorStoreLazy = lazy(StoreFactory.attachmentStore)
    private val retryStoreLazy = lazy(StoreFactory.uploadStore)
    private val downloadStoreLazy = lazy(StoreFactory.downloadStore)
    private val queueStoreLazy = lazy(StoreFactory.queueStore)
    private val fallbackStoreLazy = lazy(StoreFactory.retryStore)
    private val sessionStoreLazy = lazy(StoreFactory.fallbackStore)
    private val draftStoreLazy = lazy(StoreFactory.draftStore)
    private val ratingStoreLazy = lazy(StoreFactory.feedbackStore)
    private val feedbackStoreLazy = lazy(StoreFactory.visitorStore)
    private val settingsStoreLazy = lazy(StoreFactory.userStore)
    private val attachmentStoreLazy = lazy(StoreFactory.syncStore)
    private val syncStoreLazy = lazy(StoreFactory.typingStore)
    /**
     * Exposed as the Lazy itself; index 5 builds the MessagesRepositoryHolder12 that
     * messageStoreRepo casts back to.
     */
    val messageStore = lazy(StoreFactory.messageStoreFactory)
    private val conversationStoreLazy = lazy(StoreFactory.conversationStore)
    private val pollStoreLazy = lazy(StoreFactory.surveyStore)
    private val notificationStoreLazy = lazy(StoreFactory.notificationStore)
    private val surveyStoreLazy = lazy(StoreFactory.pollStore)
    private val pronounsStoreLazy = lazy(StoreFactory.ratingStore)
    private val sessionIdStoreLazy = lazy(StoreFactory.sessionStore)
    val chatRepo: MessageSender get() = chatRepository.value as MessageSender

    val messageStoreRepo: MessagesRepositoryHolder12
        get() = messageStore.value as MessagesRepositoryHolder12

    /**
     * Launches ReadStateTask for chatId and returns without joining the job.
     */
    fun refreshChat(chatId: String) {
         AppDispatchers.scope.launch(block = ReadStateTask(chatId))
    }

    /**
     * Returns null only when q_2 finds no file. Otherwise it returns Extras with duration 0 and no
     * waveform unless an application context exists and audio or video duration metadata is read.
     */
    fun createFileExtras(localFileName: String): Message.Extras? {
        return q_2.getFileFromDisk(localFileName)?.let {
            val localPath = it.absolutePath
            var size = it.length()
            var duration = 0L
            var waveform: String? = null
            var isGIF = false
            InitHelper.resolveApplication()?.let { context ->
                try {
                    val mmr = MediaMetadataRetriever()

                    // The MIME type comes only from the file name's extension, so a media file
                    // without a recognised extension is not probed.
                    val ext = MimeTypeMap.getFileExtensionFromUrl(it.name)
                    val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
                    if (type?.startsWith("video") == true || type?.startsWith("audio") == true) {
                        mmr.setDataSource(context, Uri.fromFile(it))
                        val durationMs = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                            ?.toLongOrNull() ?: -1
                        if (durationMs != -1L) {
                            duration = durationMs
                            // Duration shown as mm:ss
                            val seconds = durationMs / 1000 % 60
                            // Minutes do not wrap at an hour. For 125000 ms, seconds is 125 % 60 =
                            // 5 and minutes is 2, giving 02:05, while 3725000 ms gives 62:05.
                            val minutes = durationMs / 1000 / 60
                            waveform =
                                "${if (minutes < 10) "0" else ""}$minutes:${if (seconds < 10) "0" else ""}$seconds"
                        }
                    }
                } catch (e: Throwable) {
                    LiveChatUtil.log(e)
                    // Any throw while resolving the type or reading metadata is logged and marks
                    // the extras as GIF. Duration and waveform keep what was set before the throw.
                    isGIF = true
                }
            }
            Message.Extras(localPath, localFileName, size, duration, waveform, null, null, null, isGIF)
        }
    }

    /**
     * Builds the metadata as a JsonObject, passes it with Gson to d_2.l and returns that result.
     * Any throwable is logged and gives null.
     */
    fun createFormMessageMeta(message: String?, meta: FormMessageMeta): Message.Meta? {
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("skippable", meta.skippable)
            jsonObject.addProperty("form_msg", true)
            val field = meta.field
            var context = if(field != null) InitHelper.resolveApplication() else null
            // The field branch needs both a field and a context; a field with no context falls
            // through to the suggestions branch.
            if (field != null && context != null) {
                val name = field.name
                // Names match case-insensitively: a field named Visitor_Email gets
                // display_card.validate with format email and the localized invalid-email text.
                when {
                    name.equals("visitor_name", ignoreCase = true) -> {
                        val display_card = JsonObject()
                        val validate = JsonObject()
                        validate.addProperty("format", "name")
                        validate.addProperty(
                            "error",
                            context.getString(R.string.livechat_form_invalid_name)
                        )
                        display_card.add("validate", validate)
                        jsonObject.add("display_card", display_card)
                    }

                    name.equals("visitor_email", ignoreCase = true) -> {
                        val display_card = JsonObject()
                        val validate = JsonObject()
                        validate.addProperty("format", "email")
                        validate.addProperty(
                            "error",
                            context.getString(R.string.livechat_form_invalid_email)
                        )
                        display_card.add("validate", validate)
                        jsonObject.add("display_card", display_card)
                    }

                    name.equals("visitor_phone", ignoreCase = true) -> {
                        val display_card = JsonObject()
                        val validate = JsonObject()
                        validate.addProperty("format", "phoneno")
                        validate.addProperty(
                            "error",
                            context.getString(R.string.livechat_form_invalid_phone)
                        )
                        display_card.add("validate", validate)
                        jsonObject.add("display_card", display_card)
                    }

                    name.equals("campaign", ignoreCase = true) -> {
                        // Each suggestion pairs a string resource id with its text in the current
                        // locale.
                        val suggestions: List<Message.Meta.a_2> = mutableListOf(
                            Message.Meta.a_2(R.string.livechat_form_campaign_back, context.getString(R.string.livechat_form_campaign_back)),
                            Message.Meta.a_2(R.string.livechat_form_campaign_prev, context.getString(R.string.livechat_form_campaign_prev))
                        )
                        jsonObject.add("campaign_suggestions", GsonProvider.gson.toJsonTree(suggestions))
                    }

                    else -> {
                        // Unknown field names still get a display_card, with empty format and
                        // error strings.
                        val display_card = JsonObject()
                        val validate = JsonObject()
                        validate.addProperty("format", "")
                        validate.addProperty("error", "")
                        display_card.add("validate", validate)
                        jsonObject.add("display_card", display_card)
                    }
                }
            } else {
                // meta.suggestions only decides whether the key is added; its value is computed
                // from message through n_2.e.
                meta.suggestions?.let {
                    jsonObject.add("suggestions", GsonProvider.gson.toJsonTree(n_2.e(null, message, false)))
                }
            }
            return com.bumptech.glide.d_2.l(GsonProvider.gson, jsonObject, Message.Meta::class.java)
        } catch (e: Throwable) {
            LiveChatUtil.log(e)
        }
        return null
    }

    fun createMessage(
        chat: SalesIQChat?,
        message: String?,
        time: Long?,
        sender: String?,
        senderName: String?,
        mappingId: String? = null,
        type: Message.f_2 = Message.f_2.Text,
        status: Message.e_2 = Message.e_2.Sending,
        meta: Int? = null
    ): Message? {
        // A null time throws here, before chat is checked, so a null chat with a null time throws
        // instead of returning null.
        val timeValue = time!!
        // With no sender the anonymous ID is used, and the bot flag below is computed from this
        // resolved value.
        var sender2 = sender ?: LiveChatUtil.getAnnonID()
        // A null chat gives null. Otherwise the one time value fills the string slot after status
        // and both later Long slots. The name pair uses senderName, or else the visitor name, and
        // is null when both are null.
        return chat?.let { chat ->
            Message(
                chat.convID,
                chat.visitorid,
                chat.chid,
                type,
                status,
                timeValue.toString(),
                "",
                meta,
                message,
                mappingId,
                timeValue,
                timeValue,
                sender2,
                senderName,
                (senderName ?: LiveChatUtil.getVisitorName())?.let { sm -> Message.a_2(sm, TextFormatter.format(sm)) },
                null,
                chat.rchatid,
                null,
                null,
                null,
                LiveChatUtil.isBotSender(sender2)
            )
        }
    }

    fun sendTrace(
        context: Context?,
        chat: SalesIQChat?,
        delay: Long,
        actualDelay: Long,
        status: Int? = null,
        failedToPersistMessage: Boolean = false
    ) {
        // The trace is captured here, so it records the call path into sendTrace rather than the
        // coroutine that later uses it.
        val trace = Log.getStackTraceString(Throwable())
        // The task takes actualDelay first and delay later, not in this method's parameter order.
        AppDispatchers.scope.launch(block = ShowFeedbackPromptTask(actualDelay, 
            context,
            chat,
            status,
            trace,
            delay,
            failedToPersistMessage
        ))
    }

    fun markMessage(message: Message, remove: Boolean = false) {
        AppDispatchers.scope.launch(block = ProcessMessageFlagTask(message, remove))
    }

    fun sendMessage(action: String?, message: String?, shouldUpdateReplyIn: Boolean, chatId: String, convId: String?) {
        
         // The task's argument order differs from this method's: shouldUpdateReplyIn goes last,
         // after chatId and convId.
         AppDispatchers.scope.launch(block = UpdateConversationTask(action,message,chatId,convId, shouldUpdateReplyIn))
    }

    fun updateMessageStatus(chid: String, id: String, status: Message.e_2) {
       // This launches the UpdateMessageMeta task with a status; it does not call
       // updateMessageMeta below.
       AppDispatchers.scope.launch(block = UpdateMessageMeta(chid,id,status))
    }

    fun updateMessageMeta(chid: String, id: String, state: Int?) {
        // queueStoreLazy resolves to index 20, a MessagesRepositoryHolder01. The first call builds
        // it, and the MessageSender with it, on the caller's thread.
        val repository = (queueStoreLazy.value as MessagesRepositoryHolder01).repository
        // Failures are logged and then rethrown to the caller
        runCatching {
            repository.updateMessageMeta(chid, id, state)
        }.onFailure {
            LiveChatUtil.log(it)
        }.getOrThrow()
    }

    fun updateExtras(chid: String, messageID: String, extras: Message.Extras?) {
        // Launches UpdateMessageExtras; a null extras is passed on as is.
        AppDispatchers.scope.launch(block = UpdateMessageExtras(chid,messageID,extras))
    }

}
