/*
 * Handles taps on rows of several lists and on chat option buttons, choosing the action by the
 * integer type fixed at construction: 0 region rows, 1 saved routes, 2 map styles, 3 model colors,
 * and anything else sends a chat message. The adapter types follow one pattern: refresh the old
 * selected row, store the tapped index in the adapter's selectedPosition, refresh the new row,
 * then hand the item to the host screen. target and data are untyped, so each branch casts them,
 * and a type that does not match its target throws ClassCastException on click.
 */
package app.region.ui

import android.graphics.Color
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.chat.MessageHelper
import sdk.ChatSdkSetup
import app.chat.ui.ChatFragment
import app.chat.ui2.BaseMessageHolder
import app.chat.ChatFlags
import app.chat3.SendMessageThread
import app.prefs.AppPrefs
import app.routemap.adapter.RouteListAdapter
import app.routes.SavedRouteAdapter
import com.obtarix.routemap.R
import com.obtarix.routemap.model.ColorItem
import com.obtarix.routemap.model.DataItem
import com.obtarix.routemap.model.RegionModelItem
import com.obtarix.routemap.ui.region.RegionActivity
import com.obtarix.routemap.ui.route.RouteEntity
import com.obtarix.routemap.ui.style.StyleActivity
import com.obtarix.routemap.ui.threeD.ModelActivity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil

class OptionClickListener : View.OnClickListener {
    val type: Int
    val target: Any
    val data: Any?
    val index: Int

    /**
     * Type 4 has no branch of its own and falls into the else branch of onClick, with data as the
     * text to send.
     */
    constructor(index: Int, target: BaseMessageHolder, data: String?) {
        type = 4
        this.target = target
        this.data = data
        this.index = index
    }

    /**
     * Without a type the target is the map-style list (2), as RouteListAdapter creates it.
     */
    constructor(target: RecyclerView.Adapter<*>, index: Int, data: Any?, type: Int = 2) {
        this.type = type
        this.target = target
        this.index = index
        this.data = data
    }

    override fun onClick(v: View) {
        when (type) {
            // Only sets the activity's region; nothing is saved until RegionSelectionHandler
            // stores activity.region.
            0 -> {
                val t = target as RegionAdapter
                // Rebinding the old row first clears its check mark, because onBindViewHolder
                // shows the icon only where selectedPosition equals the position.
                t.notifyItemChanged(t.selectedPosition)
                t.selectedPosition = index
                t.notifyItemChanged(t.selectedPosition)
                (t.host as RegionActivity).region = (data as RegionModelItem)
            }

            1 -> {
                val t = target as SavedRouteAdapter
                t.notifyItemChanged(t.selectedPosition)
                t.selectedPosition = index
                t.notifyItemChanged(t.selectedPosition)
                (data as RouteEntity).savedLocation.run {
                    t.getActivity().handleRouteAction(this, t.getRoutes().size)
                }
            }

            2 -> {
                val t = target as RouteListAdapter
                t.notifyItemChanged(t.selectedPosition)
                t.selectedPosition = index
                t.notifyItemChanged(t.selectedPosition)
                val data = data as DataItem
                // Free styles, and any style for premium users, are applied; a paid style for
                // other users only sets loaded to true and leaves currentStyle and selectedItem
                // unchanged.
                if (AppPrefs.isPremium() || !data.paid) {
                    (t.host as StyleActivity).run {
                        loaded = false
                        data.styleURL
                        // Throws if the style item has no name.
                        val currentStyle = data.name!!
                        this.currentStyle = currentStyle
                        AppPrefs.editor.putInt("WaterMarkMap", 0).apply()
                        selectedItem = data
                    }
                } else {
                    (t.host as StyleActivity).loaded = true
                }
            }

            3 -> {
                val t = target as RegionAdapter
                t.notifyItemChanged(t.selectedPosition)
                t.selectedPosition = index
                t.notifyItemChanged(t.selectedPosition)
                // For color lists regionModelList holds the ColorSelectionListener, so this cast
                // works only when that listener is a ModelActivity.
                val current = t.regionModelList as ModelActivity
                val data = data as ColorItem
                current.binding.sceneContainer.visibility = View.GONE
                // A color item without a color still hides the scene container but keeps the old
                // tint and lineColor.
                if (data.color != null) {
                    current.binding.imageBottom.setColorFilter(Color.parseColor(data.color))
                    current.lineColor = data.color
                }
            }

            else -> {
                val t = target as BaseMessageHolder
                // Without a listener the tap does nothing; when one is set, it must be a
                // ChatFragment.
                t.messageActionListener?.let {
                    // Index 0 reaches the send thread as the string "true", and any other index as
                    // "false".
                    val isLeft = index == 0
                    val chatFragment = it as ChatFragment
                    val message = data as String
                    if (ChatFlags.canSendMessage()) {
                        var mt: SendMessageThread? = null
                        chatFragment.chatViewHolder.messageEditText?.let(LiveChatUtil::hideKeyboard)
                        val clientTime = ChatSdkSetup.currentTime()
                        val m = MessageHelper.createMessage(
                            chatFragment.chat,
                            message,
                            clientTime,
                            LiveChatUtil.getAnnonID(),
                            LiveChatUtil.getVisitorName(),
                            "",
                            Message.Type.Text,
                            Message.Status.Sending
                        )
                        // The message is shown in the list before it is sent; the second argument
                        // is true only while the list is at position 0.
                        m?.let { audioMessage ->
                            chatFragment.chatViewModel.addMessageAsync(
                                audioMessage,
                                chatFragment.getCurrentVisiblePosition() == 0
                            )
                        }
                        val proactiveChid =
                            ChatFlags.getPreferences()?.getString("proactive_chid", null)
                        // Falls back in order: the stored proactive chat id, if a proactive form
                        // context has started; then "temp_chid"; then the fragment's chatId, or
                        // "trigger_temp_chid" if that is null. For example, with no proactive id
                        // and no temp chat, a chatId of "42" is looked up.
                        val chat = (if (proactiveChid != null && LiveChatUtil.isProActiveFormContextStarted()) {
                            LiveChatUtil.getChat(proactiveChid)
                        } else null) ?: LiveChatUtil.getChat("temp_chid") ?: LiveChatUtil.getChat(
                            chatFragment.chatId ?: "trigger_temp_chid"
                        )
                        // The thread is built only when the message exists and has an id;
                        // otherwise mt stays null and the next two calls do nothing.
                        m?.id?.let { id ->
                            mt = SendMessageThread(
                                chat,
                                LiveChatUtil.getAVUID(),
                                isLeft.toString(),
                                id
                            )
                        }
                        mt?.chatCallback = chatFragment
                        mt?.start()
                    } else {
                        Toast.makeText(chatFragment.context, R.string.restart_conversation, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
