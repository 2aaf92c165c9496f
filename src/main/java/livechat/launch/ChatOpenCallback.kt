/*
 * Marks the intent on a true result, hands the intent and the shared chat, result and flag holders
 * to ChatIntentHelper, then reports completion.
 */
package livechat.launch

import android.app.Activity
import android.content.Intent
import com.zoho.livechat.android.models.SalesIQChat
import app.events.OnEventListener
import kotlin.jvm.internal.Ref
import results.ChatResult

/**
 * Callback that prepares the host [Intent] on success, hands it on and then notifies the wrapped callback.
 */
class ChatOpenCallback(
    private val intent: Intent,
    private val callback: OnEventListener<ChatResult<Unit>>?,
    private val showOnSuccess: Boolean,
    private val chatRef: Ref.ObjectRef<SalesIQChat?>,
    private val resultRef: Ref.ObjectRef<Int>,
    private val flagRef: Ref.BooleanRef,
    private val activity: Activity?
) : OnEventListener<ChatResult<Boolean>> {
    override fun onEvent(result: ChatResult<Boolean>) {
        if (result.isSuccess && result.data == true) {
            ChatNotifier.updateIntent(intent, showOnSuccess)
        }
        // Runs whether or not the open succeeded, so the helper always receives the intent.
        ChatIntentHelper.handleIntent(intent, chatRef, resultRef, flagRef, activity)
        // The wrapped callback gets a success even when the open result failed or was false.
        callback?.onEvent(ChatResult(Unit))
    }
}
