/*
 * Turns a boolean chat result into edits on the host intent, then resumes the chat launch in the
 * app-wide coroutine scope. The same success holder is passed on to launchChat, so it reads the
 * value set here.
 */
package livechat.launch

import android.app.Activity
import android.content.Intent
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.f_2
import app.events.OnEventListener
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import results.ChatErrors
import results.ChatResult
import scopes.AppCoroutineScope

/**
 * Callback that records the outcome, prepares the host [Intent] and then continues opening the chat in a coroutine.
 */
class ChatLaunchCallback(
    private val successFlag: Ref.BooleanRef,
    private val intent: Intent,
    private val chatId: String,
    private val openWindow: Boolean,
    private val embedInstance: f_2?,
    private val targets: List<*>,
    private val activity: Activity?,
    private val ackFlag: Ref.BooleanRef,
    private val finishFlag: Boolean,
    private val callback: OnEventListener<ChatResult<Unit>>?
) : OnEventListener<ChatResult<Boolean>> {
    override fun onEvent(result: ChatResult<Boolean>) {
        // True only for a success carrying true; a success with false or null leaves the flag
        // false.
        successFlag.element = result.isSuccess && result.data == true
        if (result.isSuccess) {
            if (result.data == true) {
                ChatNotifier.updateIntent(intent, openWindow)
            }
        } else if (result.error() == ChatErrors.pendingAcknowledgement) {
            // A pending acknowledgement still opens the window; chid and the acknowledgement key
            // fall back to the raw chatId when no stored chat matches.
            val salesIQChat: SalesIQChat? = LiveChatUtil.getChatWithAnyId(chatId)
            intent.putExtra("open_chat_window", true)
            intent.putExtra("chid", salesIQChat?.chid ?: chatId)
            intent.putExtra("acknowledgement_key", salesIQChat?.convID ?: chatId)
        }
        ChatNotifier.store
        // Runs for success, failure and pending alike, after the intent edits above, so launchChat
        // sees the final extras.
        AppCoroutineScope.scope.launch {
            launchChat(embedInstance, chatId, intent, targets, successFlag, activity, ackFlag, finishFlag, callback)
        }
    }
}
