/*
 * Dispatches clicks by kind, casting owner, target and extra to what each branch needs. Kind 0
 * passes the chosen operation out of a MessageOperationsDialog, 1 shares a video from
 * VideoActivity, 2 handles the feedback panel, and any other kind sends a slider widget's value to
 * the chat. Arguments that do not match the kind fail with ClassCastException only when the view
 * is clicked, not at construction.
 */
package app.message.options

import app.chat.ui.ChatFragment

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View

import chatfeedback.FeedbackPanel

import chatops.ChatMessageTask
import com.obtarix.routemap.R

import com.obtarix.routemap.ui.video.VideoActivity
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.F_2
import com.zoho.livechat.android.utils.LiveChatUtil

import androidx.appcompat.app.AppCompatDialog as CompatDialog

import java.text.NumberFormat
import java.util.Locale

import network.GsonProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import keys.PreferenceKey

import app.coroutines.AppDispatchers

import app.chat.ui2.SliderInputView

/**
 * Click listener shared by message operation items, video sharing, feedback and slider widgets.
 */
public class OperationClickListener(
    public val owner: Any?,
    public val target: Any?,
    public val extra: Any?,
    public val kind: Int,
) : View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    public override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val dialog = owner as MessageOperationsDialog
                val adapter = target as MessageOperationAdapter
                val holder = extra as MessageOperationViewHolder
                // Reads the row by the holder's current adapter position, so the operation matches
                // the item bound to that holder.
                val operation = adapter.items[holder.bindingAdapterPosition]
                // copy leaves the entry in items untouched and attaches the dialog's selected
                // message.
                val selected = operation.copy(message = dialog.selectedMessage)
                dialog.onOperationSelected.invoke(selected)
                // The callback runs first, while the dialog is still shown; the isAdded check then
                // skips dismissNow once the dialog is no longer attached.
                if (dialog.isAdded) {
                    dialog.dismissNow()
                }
            }

            1 -> {
                val activity = owner as VideoActivity
                // The event is logged before the share dialog closes and the chooser opens.
                activity.analyticsManager.logEvent("share_video")
                (target as CompatDialog).dismiss()
                // Sends the URI from extra as EXTRA_STREAM with type video/mp4 and a share text,
                // through a chooser where the user picks the target app.
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_STREAM, extra as Uri?)
                intent.type = "video/mp4"
                intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.video_share_text))
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_video)))
            }

            2 -> {
                val panel = owner as FeedbackPanel
                // Comparing with true treats a null preference value as false, and an unset
                // preference defaults to false.
                val showFeedbackAfterSkip =
                    true == F_2.a().getPreferenceOrDefault(PreferenceKey.ShowFeedbackAfterSkip, false).value
                val input = panel.feedbackInput
                // With the flag set, the click only hides the keyboard if it is open; without it,
                // the keyboard is always hidden and a Feedback-type ChatMessageTask is launched.
                // Both paths then dismiss the Dialog in extra.
                if (showFeedbackAfterSkip) {
                    if (panel.isKeyboardOpen()) {
                        LiveChatUtil.hideKeyboard(input)
                    }
                } else {
                    LiveChatUtil.hideKeyboard(input)
                    val chatId: String = (target as SalesIQChat).chid
                    val type = Message.Type.Feedback
                    // The launch is not awaited, so the dialog closes at once, before the task
                    // finishes. The cast requires ChatMessageTask to be a suspend function taking
                    // a CoroutineScope.
                    AppDispatchers.scope.launch(
                        block = ChatMessageTask(chatId, type, null) as suspend CoroutineScope.() -> Unit
                    )
                }
                (extra as Dialog).dismiss()
            }

            else -> {
                val widget = owner as SliderInputView
                val options = SliderInputView.getInputValues(widget.message)
                // An empty option list, or a null target on the next step, sends nothing.
                if (!options.isEmpty()) {
                    val chat = target as ChatFragment?
                    if (chat != null) {
                        var type = Message.Type.WidgetSlider
                        val text: String?
                        val payload: String?
                        if ((extra as Message.Type?) == type) {
                            text = options[widget.slider.value.toInt()] as String
                            payload = text
                        } else {
                            // For a range slider, the first two thumb positions index the options,
                            // and each option is parsed as an integer and formatted for the
                            // default locale. For example, "1000" and "5000" give "1,000 - 5,000"
                            // in an English locale. The payload is a JSON array of the positions,
                            // not the option values, such as ["0","3"].
                            val rangeSlider = widget.rangeSlider
                            val positions = rangeSlider.values.map { it.toInt() }
                            if (positions.size > 1) {
                                val allOptions = SliderInputView.getInputValues(widget.message)
                                val format = NumberFormat.getInstance(Locale.getDefault())
                                // Options must be numeric strings here, or toInt throws
                                // NumberFormatException.
                                text = format.format((allOptions[positions[0]] as String).toInt().toLong()) +
                                    " - " +
                                    format.format((allOptions[positions[1]] as String).toInt().toLong())
                                payload = GsonProvider.gson.toJson(rangeSlider.values.map { it.toInt().toString() })
                            } else {
                                // Fewer than two thumbs leaves the text null, so nothing is sent.
                                text = null
                                payload = null
                            }
                            // The type becomes WidgetRangeSlider even when nothing is sent.
                            type = Message.Type.WidgetRangeSlider
                        }
                        // Only non-empty text is sent.
                        if (text != null && !TextUtils.isEmpty(text)) {
                            chat.sendMessage(text, type, payload, null)
                        }
                    }
                }
            }
        }
    }
}
