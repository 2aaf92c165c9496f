/*
 * Drives several unrelated RecyclerView lists from one adapter class. The viewType fixed at
 * construction picks both the row layout built in onCreateViewHolder and the binding branch in
 * onBindViewHolder; the per-position item type RecyclerView passes in is ignored. items holds the
 * backing data (options, chats, tag sections, departments, article maps or countries), except in
 * the time-zone list, where items holds the selected zone id and the rows come from the host
 * fragment's timeZones. host supplies a context and callbacks, and row taps go to ClickAction,
 * ClickDispatcher or DepartmentClickListener objects that carry a numeric action code and the
 * bound item.
 */
package chat.ui

import app.chat.launcher.ClickAction
import app.api.ApiEndpoints
import app.article.ui.TimeSlotViewHolder
import app.article.ui.TimeZoneFragment
import app.chat.launch.ChatStartManager
import app.chat.ui2.ArticleHolder
import app.chat.ui2.BaseMessageHolder
import app.chat.ui2.ChatViewHolder
import app.chat.ui2.ChoiceCardViewHolder
import app.chat.ui2.DepartmentClickListener
import app.chat.ui2.LinearInputHolder
import app.ui.listeners.ClickDispatcher
import app.callback.ProfileCallback
import app.chat.ChatFlags
import androidx.core.content.ContextCompat
import app.emoji.EmojiUtils
import app.images.ImageLoader
import livechat.init.InitHelper
import chat.model.CountryItem
import models.OptionItem
import models.SectionItem
import runtime.MultiCallback
import sdk.ChatSdkSetup
import styling.ViewStyles
import timers.ChatTimer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.internal.LinkedTreeMap
import com.obtarix.routemap.R
import com.zoho.livechat.android.models.Department
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.m
import com.zoho.livechat.android.utils.n_2
import app.ui.actions.GlideLoadListener

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.TimeZone

// One adapter class serving several lists; viewType selects the row layout and binding.
class MultiViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed for the adapter's lifetime, so one instance only ever produces one row layout. Values
     * 0 to 6 select a specific list, and any other value is handled as the time-zone list.
     */
    @JvmField
    val viewType: Int
    /**
     * Owner of the list, cast to a different type per viewType: ProfileCallback for 0,
     * MultiCallback when creating rows for 1, BaseMessageHolder for 4 and TimeZoneFragment for the
     * time-zone list. A host of any other type makes that cast throw.
     */
    @JvmField
    var host: Any? = null
    /**
     * Untyped backing data, cast on every use to the list type the current viewType expects. In
     * the time-zone list it is a String zone id instead of a list.
     */
    @JvmField
    var items: Any? = null

    /**
     * Leaves host and items null, so getItemCount returns 0 for viewTypes 0 to 6 until the caller
     * assigns items.
     */
    constructor(viewType: Int) : super() {
        this.viewType = viewType
    }

    /**
     * The list is stored as given, not copied, so later changes to it are seen on the next bind or
     * count.
     */
    constructor(baseMessageHolder: BaseMessageHolder, linkedList: List<*>?, viewType: Int) : super() {
        this.viewType = viewType
        this.host = baseMessageHolder
        this.items = linkedList
    }

    /**
     * Uses 7 as the time-zone list type. The device's default zone id becomes the selection that
     * marks the matching row as selected.
     */
    constructor(timeZoneFragment: TimeZoneFragment) : super() {
        this.viewType = 7
        this.host = timeZoneFragment
        // Only the selection is stored here; the row data is read from the fragment's timeZones on
        // each count and bind.
        this.items = TimeZone.getDefault().id
    }

    /**
     * A null items counts as 0 for the list types. For the time-zone type, the count comes from
     * the host fragment, and items plays no part.
     */
    override fun getItemCount(): Int {
        when (this.viewType) {
            0 -> return (this.items as ArrayList<*>?)?.size ?: 0
            1 -> return (this.items as List<*>?)?.size ?: 0
            2 -> return (this.items as ArrayList<*>?)?.size ?: 0
            3 -> return (this.items as ArrayList<*>?)?.size ?: 0
            4 -> return (this.items as ArrayList<*>?)?.size ?: 0
            5 -> return (this.items as List<*>?)?.size ?: 0
            6 -> return (this.items as ArrayList<*>?)?.size ?: 0
            else -> return (this.host as TimeZoneFragment).timeZones.size
        }
    }

    /**
     * Each branch casts the holder to the class its matching onCreateViewHolder branch created.
     * Because both methods switch on the same viewType, the casts agree for every row this adapter
     * produced.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (this.viewType) {
            0 -> {
                // Option row: shows the label and a tinted icon, and adds a click action only when
                // a host is present.
                var holder = viewHolder as ImageTextViewHolder
                val item = (this.items as ArrayList<*>).get(position) as OptionItem
                holder.labelView.setText(item.label)
                val iconUrl = item.iconResId
                val itemView = holder.itemView
                var imageDrawable = m.g(itemView.getContext(), R.attr.chat_attach_icon)
                // The item's iconResId is recoloured using the themed attribute value taken just
                // above.
                var drawable = LiveChatUtil.changeDrawableColor(itemView.context, iconUrl, imageDrawable)
                holder.iconView.setImageDrawable(drawable)
                // With no host the row gets no listener. A recycled row can therefore keep the
                // listener from an earlier bind.
                if ((this.host as ProfileCallback?) != null) {
                    itemView.setOnClickListener(ClickAction(1, this, holder))
                }
            }
            // Conversation row: the longest branch. It first resets the parts a recycled holder
            // may still show, then fills the title, content, unread badge, timer icon, time label
            // and layout constraints from the chat's status.
            1 -> {
                var holder2 = viewHolder as ChatViewHolder
                val chat = (this.items as List<*>).get(position) as SalesIQChat
                // Stored on the holder so that the holder's own methods (bindChatText, timer
                // callbacks) work on the chat currently shown.
                holder2.chat = chat
                val isBotAttender = chat.isBotAttender
                val imageView = holder2.avatarView
                val drawable: Drawable?
                if (isBotAttender) {
                    drawable = ContextCompat.getDrawable(imageView.context, R.drawable.chat_ic_bot_avatar)
                } else {
                    // Operator placeholder: the dark or light variant is chosen by a
                    // case-insensitive comparison with "DARK".
                    drawable = ContextCompat.getDrawable(imageView.context, if (m.n(imageView.context).equals("DARK", true)) R.drawable.chat_ic_operator_avatar_dark else R.drawable.chat_ic_operator_avatar_light)
                }
                // An oval GradientDrawable behind the avatar gives it a round background; the
                // placeholder is set first so a row never shows the previous chat's image.
                var imageBg = GradientDrawable()
                imageBg.setShape(GradientDrawable.OVAL)
                imageView.setBackground(imageBg)
                imageView.setImageDrawable(drawable)
                val altAttenderId: String?
                if (chat.getAttenderImgkey() != null && !chat.getAttenderImgkey().isEmpty()) {
                    altAttenderId = chat.getAttenderImgkey()
                } else if (chat.getAttenderid() != null) {
                    altAttenderId = chat.getAttenderid()
                } else {
                    altAttenderId = ""
                }

                if (altAttenderId != null && !altAttenderId.isEmpty()) {
                    // The URL depends on whether the attender is a bot, and the placeholder
                    // drawable is passed both to the listener and to the loader.
                    val fetchAttenderImgUrl = ApiEndpoints.attenderImageUrl(altAttenderId, chat.isBotAttender)
                    val imgView = holder2.avatarView
                    val imageLoadCallback = GlideLoadListener(0, imgView, drawable!!)
                    ImageLoader.load(imgView, fetchAttenderImgUrl, null, false, true, imageLoadCallback, null, drawable, altAttenderId)
                }

                // These resets are needed because holders are reused. Without them, a progress
                // spinner, attender image or running countdown from another chat would show on
                // this row.
                holder2.contentView.setText(null)
                holder2.progressView.setVisibility(View.GONE)
                holder2.attenderImageView.setVisibility(View.GONE)
                holder2.timer?.cancel()
                // The aliases below keep odd names: attenderView is the unread-count badge,
                // departmentView the title, dateView the state icon and statusImageView the
                // content text.
                val v = chat.getStatus()
                val labels = m.a
                val convStatus = holder2.statusView
                val attenderView = holder2.unreadCountView
                val departmentView = holder2.titleView
                val dateView = holder2.stateView
                val statusImageView = holder2.contentView
                // Statuses 3 and 4 take the closed-chat branch further down; every other status
                // takes this branch and shows the open badge.
                if (v != 4 && v != 3) {
                    convStatus.setVisibility(View.VISIBLE)
                    convStatus.setBackground(m.f(m.g(convStatus.context, R.attr.chat_conversation_status_bg), 0, 0, ChatFlags.dpToPx(10.0f).toFloat()))
                    convStatus.setText(R.string.chat_status_open)
                    // Status 2: the attender name becomes the title, and the holder fills the
                    // content text.
                    if (chat.getStatus() == 2) {
                        departmentView.setText(LiveChatUtil.unescapeHtml(chat.getAttenderName()))
                        holder2.bindChatText(statusImageView, chat)
                    } else if (chat.getStatus() != 1 && chat.getStatus() != 5) {
                        holder2.bindChatText(statusImageView, chat)
                        if (chat.getAttenderName() != null && chat.getAttenderName().length > 0) {
                            departmentView.setText(LiveChatUtil.unescapeHtml(chat.getAttenderName()))
                        } else {
                            if (chat.getDepartmentName() != null && chat.getDepartmentName().length > 0) {
                                val dptName = chat.getDepartmentName()
                                var length = 0
                                if (dptName != null) {
                                    length = dptName.length
                                }
                                var preChatInfoSpannableText = SpannableStringBuilder()
                                if (length > 0) {
                                    // The bold span covers the last length characters, so it lands
                                    // on the name only if the formatted resource string ends with
                                    // it. Example: a 5-letter name bolds the final 5 characters.
                                    preChatInfoSpannableText.append(departmentView.getContext().getString(R.string.chat_status_department, dptName))
                                    preChatInfoSpannableText.setSpan(StyleSpan(Typeface.BOLD), preChatInfoSpannableText.length - length, preChatInfoSpannableText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }

                                // The attender sentence is appended after the department sentence
                                // and bolded the same way, over its last attender-name-length
                                // characters.
                                if (!TextUtils.isEmpty(chat.getAttenderName())) {
                                    preChatInfoSpannableText.append(departmentView.getContext().getString(R.string.chat_status_attender, chat.getAttenderName()))
                                    preChatInfoSpannableText.setSpan(StyleSpan(Typeface.BOLD), preChatInfoSpannableText.length - if (chat.getAttenderName() != null) chat.getAttenderName().length else 0, preChatInfoSpannableText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }

                                departmentView.setText(preChatInfoSpannableText)
                            } else {
                                holder2.bindChatText(statusImageView, chat)
                            }
                        }
                    } else {
                        holder2.bindChatText(departmentView, chat)
                        val proactiveChid: String? = ChatFlags.getPreferences().getString("proactive_chid", null)
                        // The spinner shows for the temporary chat id, for a triggered chat, or
                        // when the chat id matches the stored proactive id while a proactive form
                        // context has started. Kotlin's && binds tighter than ||, which groups the
                        // last three conditions together.
                        if (chat.getChid() != null && chat.getChid().equals("temp_chid", true) || chat.isTriggeredChat() || proactiveChid != null && chat.getChid().equals(proactiveChid, true) && LiveChatUtil.isProActiveFormContextStarted()) {
                            holder2.progressView.setVisibility(View.VISIBLE)
                            statusImageView.setText(statusImageView.context.getString(R.string.chat_status_connecting))
                        } else {
                            statusImageView.setText(statusImageView.context.getString(R.string.chat_status_waiting_agent))
                        }
                    }

                    // A positive remaining time on a status-2 chat takes precedence over the
                    // unread badge. The content text is replaced with the time-left message, and
                    // the badge is hidden.
                    if (chat.getStatus() == 2 && chat.getRemainingTime() > 0) {
                        dateView.setVisibility(View.VISIBLE)
                        dateView.setColorFilter(m.g(dateView.context, R.attr.chat_conversation_timer_icon))
                        val sb = StringBuilder()
                        sb.append(chat.getRemainingTime())
                        sb.append(" ")
                        // The time-left text is the remaining time, a space and the labels entry
                        // at index 12, trimmed. It is passed into the chat_status_time_left
                        // format.
                        sb.append(labels[12].trim())
                        statusImageView.setText(statusImageView.context.getString(R.string.chat_status_time_left, sb.toString().trim()))
                        statusImageView.setTextColor(m.g(statusImageView.context, R.attr.chat_conversation_timer_text))
                        attenderView.setVisibility(View.GONE)
                    } else if (chat.getUnreadCount() > 0 && chat.getLastMessage() != null && chat.getLastMessage().sender != null && chat.getLastMessage().sender != LiveChatUtil.getAnnonID()) {
                        dateView.setVisibility(View.GONE)
                        attenderView.setVisibility(View.VISIBLE)
                        attenderView.setText(chat.getUnreadCount().toString())
                        statusImageView.setTextColor(m.g(statusImageView.context, R.attr.chat_conversation_text))
                    } else {
                        dateView.setVisibility(View.GONE)
                        attenderView.setVisibility(View.GONE)
                        statusImageView.setTextColor(m.g(statusImageView.context, R.attr.chat_conversation_text))
                    }

                    // Queue and countdown handling applies only to statuses 1, 2 and 5, and it
                    // runs after the content text was set, so it may overwrite that text.
                    if (chat.getStatus() == 1 || chat.getStatus() == 5 || chat.getStatus() == 2) {
                        if (chat.canShowQueue() && chat.getQueuePosition() > 0) {
                            // Pads the position to at least two digits: 3 becomes "03", 12 stays
                            // "12", 123 stays "123".
                            var df: NumberFormat = DecimalFormat("00")
                            var upcomingList = n_2.e(null, chat.getConvID(), chat.getStatus() == 5)
                            val queueBuilder = StringBuilder()
                            var var20: String = ""
                            val spannableQueue = SpannableStringBuilder()

                            // When the list from n_2.e has more than one entry, the department
                            // name is prefixed so rows can be told apart. Otherwise only the queue
                            // text is shown.
                            if (upcomingList.size > 1) {
                                queueBuilder.append(chat.getDepartmentName())
                                queueBuilder.append(" | ")
                                if (!ChatStartManager.isQueuePositionEnabled()) {
                                    var20 = statusImageView.getContext().getString(R.string.chat_status_in_queue)
                                } else {
                                    var20 = statusImageView.getContext().getResources().getString(R.string.chat_status_queue_position, df.format(chat.getQueuePosition()))
                                }
                                queueBuilder.append(var20)
                                spannableQueue.append(queueBuilder.toString())
                                // The colour span starts after the department name and the 3
                                // characters of " | ". For example, "Sales | " colours from index
                                // 8 to the end, so only the queue text takes the queue colour.
                                spannableQueue.setSpan(ForegroundColorSpan(m.g(statusImageView.getContext(), R.attr.chat_conversation_queue_text)), chat.getDepartmentName().length + 3, queueBuilder.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                statusImageView.setTextColor(m.g(statusImageView.getContext(), R.attr.chat_conversation_text))
                            } else {

                                if (!ChatStartManager.isQueuePositionEnabled()) {
                                    var20 = statusImageView.getContext().getString(R.string.chat_status_in_queue)
                                } else {
                                    var20 = statusImageView.getContext().getResources().getString(R.string.chat_status_queue_position, df.format(chat.getQueuePosition()))
                                }

                                spannableQueue.append(var20)
                                // With no department prefix, the whole text takes the queue colour
                                // through setTextColor instead of a span.
                                statusImageView.setTextColor(m.g(statusImageView.getContext(), R.attr.chat_conversation_queue_text))
                            }
                            statusImageView.setText(spannableQueue)
                        } else if (LiveChatUtil.getChatWaitingTime() > 0L && chat.getStatus() == 1 || chat.getStatus() == 5) {
                            // The countdown is derived from the chat's waiting-timer start and the
                            // global waiting time. Any earlier timer on the holder is cancelled
                            // first, so only one timer per row is running.
                            val queueTimerStartTime = chat.getWaitingTimerStartTime()
                            val queueTimerValue = LiveChatUtil.getChatWaitingTime()
                            val timeRemaining = LiveChatUtil.getTimeRemaining(queueTimerStartTime, LiveChatUtil.getInteger(queueTimerValue))
                            var mTimer: CountDownTimer? = holder2.timer
                            if (mTimer != null) {
                                mTimer.cancel()
                            }
                            // A new ChatTimer is started only while time remains, with the
                            // remaining value scaled by 1000. The holder registers as its listener
                            // so it receives the ticks.
                            if (timeRemaining > 0) {
                                val timerIDString = chat.getChid()
                                holder2.timer = ChatTimer(timeRemaining * 1000)
                                holder2.timer!!.listeners.add(holder2)
                                holder2.timer!!.start()
                            }
                        }

                        // Status-2 chats never keep a countdown running, even one started on a
                        // previous bind of this holder.
                        if (chat.getStatus() == 2) {
                            if (holder2.timer != null) {
                                holder2.timer!!.cancel()
                            }
                        }
                    }
                } else {
                    // Closed-chat branch (status 3 or 4): the open badge, unread badge and state
                    // icon are all hidden.
                    convStatus.setVisibility(View.GONE)
                    var emojiUtils = EmojiUtils.getInstance()
                    var titleText = StringBuilder()

                    val questionText = emojiUtils.toSpannable(LiveChatUtil.unescapeHtml(chat.getQuestion()), null, true)
                    // The title is "#<visitid> | <question>" when a visit id exists, and only the
                    // question otherwise.
                    if (chat.getVisitid() == null || chat.getVisitid().length <= 0) {
                        titleText.append("")
                        titleText.append(questionText)
                    } else {
                        titleText.append("#")
                        titleText.append(chat.getVisitid())
                        titleText.append(" | ")
                        titleText.append(questionText)
                    }

                    departmentView.setText(titleText.toString())
                    // Status 3 always shows the missed text. Status 4 shows the attender name, and
                    // falls back to the missed text when the name is empty.
                    if (chat.getStatus() == 3) {
                        statusImageView.setText(statusImageView.getContext().getString(R.string.chat_status_missed))
                        statusImageView.setTextColor(m.g(statusImageView.getContext(), R.attr.chat_conversation_text))
                    } else {
                        if (chat.getAttenderName() != null && chat.getAttenderName().length > 0) {
                            statusImageView.setText(EmojiUtils.getInstance().toSpannable(LiveChatUtil.unescapeHtml(chat.getAttenderName()), null, true))
                            statusImageView.setTextColor(m.g(statusImageView.getContext(), R.attr.chat_conversation_text))
                        } else {
                            statusImageView.setText(statusImageView.getContext().getString(R.string.chat_status_missed))
                            statusImageView.setTextColor(m.g(statusImageView.getContext(), R.attr.chat_conversation_text))
                        }
                    }

                    attenderView.setVisibility(View.GONE)
                    dateView.setVisibility(View.GONE)
                }

                // The time label is updated only for a positive last-message time. A zero time
                // leaves whatever text the recycled holder already had.
                if (chat.getLastmsgtime() > 0L) {
                    val lastMsgTime = chat.getLastmsgtime()
                    // Whole seconds since the last message. The value is negative when the stored
                    // time lies ahead of ChatSdkSetup.currentTime().
                    val d = (ChatSdkSetup.currentTime() - lastMsgTime) / 1000L
                    // Upper bounds in seconds; even slots format a count, odd slots use a fixed phrase
                    val periodVals = longArrayOf(60L, 120L, 3600L, 7200L, 86400L, 172800L, 604800L, 1209600L, 2419200L, 4838400L,
                            29030400L, 58060800L)
                    // Used only for future times in odd slots. Empty strings sit in the even
                    // slots, which never read this array.
                    val nextTees = arrayOf("", "1 minute from now", "", "1 hour from now", "", "Tomorrow", "", "Next week",
                            "", "Next month", "", "Next year")
                    // Odd slots are 0 because those slots never divide. For example, slot 4
                    // divides by 3600 to give hours.
                    val divisors = longArrayOf(1L, 0L, 60L, 0L, 3600L, 0L, 86400L, 0L, 604800L, 0L, 2419200L, 0L)

                    var dateStr = ""
                    // Differences from 0 to 59 seconds use the just-now text. Negative differences
                    // are measured by their size and get the "from now" wording.
                    if (d < 0L || d >= 60L) {
                        var othTense = if (d < 0L) "from now" else "ago"
                        var part = if (d < 0L) 2 else 1
                        var absDiff = Math.abs(d)
                        var i = 0
                        // Takes the first slot whose bound exceeds the difference. Example: 300 s
                        // stops at slot 2 (bound 3600) and gives floor(300/60) = 5, then
                        // labels[2], then "ago". 90 s stops at slot 1 and gives labels[1] alone.
                        // 259200 s stops at slot 6 and counts 3 days.
                        while (i < 12) {
                            if (absDiff < periodVals[i]) {
                                if (i % 2 == 0) {
                                    // Past differences of one week (604800 s) or more are handed
                                    // to LiveChatUtil.getDateDifference. The only exceptions are
                                    // future odd slots, because part 2 is checked first and yields
                                    // phrases like "Next week".
                                    if (i >= 7) {
                                        dateStr = LiveChatUtil.getDateDifference(InitHelper.resolveApplication(), lastMsgTime)
                                    } else {
                                        // Slot 0 is reachable only for future times under 60 s,
                                        // where the divisor 1 leaves the seconds unchanged. For
                                        // example, -30 s gives "30", labels[0], "from now".
                                        var quotient = (absDiff.toDouble()) / divisors[i]
                                        var count = Math.floor(quotient).toInt()
                                        dateStr = count.toString() + labels[i] + " " + othTense
                                    }
                                } else if (part == 2) {
                                    dateStr = nextTees[i]
                                } else if (i >= 7) {
                                    dateStr = LiveChatUtil.getDateDifference(InitHelper.resolveApplication(), lastMsgTime)
                                } else {
                                    dateStr = labels[i]
                                }
                                // A difference of 58060800 s or more matches no slot, so dateStr
                                // stays empty and the trimmed label is blank.
                                break
                            }
                            i++
                        }
                    } else {
                        // Falls back to the literal "Just now" when no application context is
                        // resolved.
                        dateStr = InitHelper.resolveApplication()?.getString(R.string.chat_just_now) ?: "Just now"
                    }
                    val outStr = dateStr.trim { it <= ' ' }
                    holder2.timeView.setText(outStr)
                }

                // The tap action carries the holder and the chat, so the action sees the same chat
                // that was bound here.
                var actionCallBack = ClickAction(4, holder2, chat)
                holder2.itemView.setOnClickListener(actionCallBack)

                // Cloning the container's current constraints before editing keeps every other
                // constraint in place. Only the start of txtContent is moved.
                val constraintSetObj = ConstraintSet()
                var container = holder2.container
                constraintSetObj.clone(container)
                // In ConstraintSet, 6 is START and 7 is END. With neither the spinner nor the
                // state icon visible, the content aligns with the title's start. Otherwise it
                // starts at the spinner's end.
                if (holder2.progressView.getVisibility() != View.VISIBLE && dateView.getVisibility() != View.VISIBLE) {
                    constraintSetObj.connect(R.id.txtContent, 6, R.id.txtTitle, 6)
                } else {
                    constraintSetObj.connect(R.id.txtContent, 6, R.id.progressStatus, 7)
                }
                constraintSetObj.applyTo(container)

            }
            // Tag section row: each bind creates a new TagListAdapter for the section's tags, with
            // this adapter as its parent. The grid layout manager built once for the holder is
            // reattached.
            2 -> {
                var holder = viewHolder as GridViewHolder
                val sectionItem = (this.items as ArrayList<*>).get(position) as SectionItem
                holder.titleView.setText(sectionItem.title)
                var listAdapter = TagListAdapter(this, sectionItem.title, sectionItem.tags)
                var holderView = holder.listView
                holderView.setLayoutManager(holder.layoutManager)
                var holderListener = holder.listView
                holderListener.setAdapter(listAdapter)
            }
            // Department row: a status dot is drawn into a new 24dp bitmap on every bind.
            3 -> {
                val holder = viewHolder as ResourceImageViewHolder
                val dptItem = (this.items as ArrayList<*>).get(position) as Department
                val availableDpt = Bitmap.createBitmap(ChatFlags.dpToPx(24.0f), ChatFlags.dpToPx(24.0f), Bitmap.Config.ARGB_8888)
                val canvas = Canvas(availableDpt)
                val paint = Paint()
                paint.strokeWidth = 10.0f
                // With FILL style the strokeWidth set above does not change the drawn circle.
                paint.style = Paint.Style.FILL
                if (dptItem.isAvailable) {
                    paint.color = m.g(holder.imageView.context, R.attr.chat_department_online)
                } else {
                    paint.color = m.g(holder.imageView.context, R.attr.chat_department_offline)
                }
                // The circle is centred at 12dp with a 10dp radius, filling the 24dp bitmap with a
                // 2dp margin.
                canvas.drawCircle(ChatFlags.dpToPx(12.0f).toFloat(), ChatFlags.dpToPx(12.0f).toFloat(), ChatFlags.dpToPx(10.0f).toFloat(), paint)
                holder.imageView.setImageBitmap(availableDpt)
                val holderDpt = LiveChatUtil.unescapeHtml(dptItem.name)
                var textView = holder.textView
                // When unescaping returns null, the raw name is shown instead.
                if (holderDpt != null) {
                    textView.setText(holderDpt)
                } else {
                    textView.setText(dptItem.name)
                }
                val action = ClickAction(2, this, dptItem)
                (holder.itemView).setOnClickListener(action)
            }
            // Department card row: colours an oval separator by availability and routes taps
            // through DepartmentClickListener with the owning message holder.
            4 -> {
                val holder = viewHolder as ChoiceCardViewHolder
                // A null list yields a null department. The title is then null, the dot takes the
                // offline colour, and the listener receives null.
                val departmentItems = this.items as ArrayList<*>?
                val department = departmentItems?.get(position) as Department?
                val title = LiveChatUtil.unescapeHtml(department?.name) ?: department?.name
                holder.titleText.text = title
                val shape = GradientDrawable()
                shape.shape = GradientDrawable.OVAL
                val baseHolder = this.host as BaseMessageHolder
                if (department != null && department.isAvailable) {
                    shape.setColor(m.g(baseHolder.context, R.attr.chat_department_online))
                } else {
                    shape.setColor(m.g(baseHolder.context, R.attr.chat_department_offline))
                }
                holder.separator.setBackground(shape)
                val listener = DepartmentClickListener(baseHolder, department, 1)
                holder.contentContainer.setOnClickListener(listener)
            }
            // Article row: only the first map entry is used. Its key becomes the title passed to
            // the click dispatcher, and its value becomes the label.
            5 -> {
                val holder = viewHolder as ArticleHolder
                val articleMap = (items as List<*>).get(position) as LinkedTreeMap<*, *>
                // An empty map binds nothing, so a recycled row keeps its previous label and
                // listener.
                for (key in articleMap.keys) {
                    val title = key as String
                    holder.label.setText(articleMap[key] as String?)
                    val clickAction = ClickDispatcher(15, this, title)
                    holder.container.setOnClickListener(clickAction)
                    break
                }
            }
            // Country row: the label reads as the name followed by the code in parentheses.
            6 -> {
                val holder = viewHolder as LinearInputHolder
                val countryItems = this.items as ArrayList<*>
                val getCountryItem = countryItems.get(position) as CountryItem
                holder.label.text = getCountryItem.name + " (" + getCountryItem.code + ")"
                val clickAction = ClickAction(13, this, getCountryItem)
                holder.layout.setOnClickListener(clickAction)
            }
            else -> {
                val holder = viewHolder as TimeSlotViewHolder
                val timeZoneInfo = (this.host as TimeZoneFragment).timeZones.get(position) as Map<*, *>
                var id = LiveChatUtil.getString(timeZoneInfo.get("name"))
                // holder.adapter is the adapter passed in by onCreateViewHolder. Its items hold
                // the selected zone id as a String.
                val adapter = holder.adapter
                val selectedTimeZoneName = adapter.items as String
                // The zone whose id matches the selection case-insensitively gets its name wrapped
                // in the chat_time_zone_selected format.
                if (selectedTimeZoneName.equals(LiveChatUtil.getString(timeZoneInfo.get("id")), true)) {
                    id = (adapter.host as TimeZoneFragment).getString(R.string.chat_time_zone_selected, id)
                }
                holder.titleView.text = id
                val timeText = LiveChatUtil.getString(timeZoneInfo.get("gmt"))
                holder.subtitleView.text = timeText
                // The click action receives the whole zone map, not only its id.
                val clickListener = ClickAction(22, holder, timeZoneInfo)
                holder.itemView.setOnClickListener(clickListener)
            }
        }
    }

    /**
     * The itemType argument is not read; the layout depends only on this adapter's viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): RecyclerView.ViewHolder {
        when (this.viewType) {
            0 -> {
                // Inflated without attaching, because RecyclerView adds the row itself; the same
                // applies to every branch.
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.chat_option_item, parent, false)
                var holder = ImageTextViewHolder(itemView)
                holder.iconView = itemView.findViewById<ImageView>(R.id.option_icon_view)
                holder.labelView = itemView.findViewById<TextView>(R.id.option_label_text_view)
                (holder.labelView).setTypeface(ChatFlags.typeface)
                return holder
            }
            1 -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.chat_conversation_item, parent, false)
                var holder = ChatViewHolder(itemView)
                // For this list, host must be a MultiCallback, or the cast throws while the first
                // row is created.
                holder.callback = this.host as MultiCallback

                var holderConstraint = itemView.findViewById<ConstraintLayout>(R.id.layoutMain)
                holder.container = holderConstraint

                // If applying the background fails, the error is logged and the row keeps its
                // layout's own background; row creation still finishes.
                try {
                    ViewStyles.applyBackground(holder.container, m.g(holder.container.getContext(), R.attr.chat_conversation_bg), null, null, 0, 30)
                } catch (e: Exception) {
                    LiveChatUtil.log(e)
                }

                holder.avatarView = itemView.findViewById<ImageView>(R.id.vendorIcon)
                holder.titleView = itemView.findViewById<TextView>(R.id.txtTitle)
                (holder.titleView).setTypeface(ChatFlags.semiBoldTypeface)
                holder.contentView = itemView.findViewById<TextView>(R.id.txtContent)
                (holder.contentView).setTypeface(ChatFlags.typeface)
                holder.timeView = itemView.findViewById<TextView>(R.id.txtTime)
                (holder.timeView).setTypeface(ChatFlags.typeface)
                holder.progressView = itemView.findViewById<ProgressBar>(R.id.progressStatus)
                holder.stateView = itemView.findViewById<ImageView>(R.id.state)
                holder.unreadCountView = itemView.findViewById<TextView>(R.id.msgCount)

                var holderChatText = holder.unreadCountView
                (holderChatText).setTypeface(ChatFlags.typeface)

                // The unread-count view is read again from the holder and gets a background built
                // from the themed unread colour.
                holderChatText = holder.unreadCountView
                var holderChatTextDrawable = m.e(m.g(holderChatText.getContext(), R.attr.chat_conversation_unread_bg))
                (holderChatText).setBackground(holderChatTextDrawable)

                holder.statusView = itemView.findViewById<TextView>(R.id.txtStatus)

                holderChatText = holder.statusView
                (holderChatText).setTypeface(ChatFlags.typeface)

                holder.attenderImageView = itemView.findViewById<ImageView>(R.id.imgAttender)

                return holder
            }
            2 -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.chat_tag_group_item, parent, false)
                var holder = GridViewHolder(itemView)
                holder.titleView = itemView.findViewById<TextView>(R.id.group_title)
                (holder.titleView).setTypeface(ChatFlags.semiBoldTypeface)
                holder.listView = itemView.findViewById<RecyclerView>(R.id.list_view)
                // A four-column grid manager per holder. onBindViewHolder reattaches the same
                // instance to this holder's inner list on every bind.
                holder.layoutManager = GridLayoutManager(itemView.getContext(), 4)
                return holder
            }
            3 -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.chat_department_item, parent, false)
                val holder = ResourceImageViewHolder(itemView)
                holder.imageView = itemView.findViewById<ImageView>(R.id.mImage_dept_status)
                holder.textView = itemView.findViewById<TextView>(R.id.mText_dept_name)
                (holder.textView).setTypeface(ChatFlags.typeface)
                return holder
            }
            4 -> {
                // Card rows read the BaseMessageHolder's context for colours, so host must be set
                // before the first row is created.
                val baseHolder = this.host as BaseMessageHolder
                val inflater: LayoutInflater = LayoutInflater.from(parent.context)
                val itemView = inflater.inflate(R.layout.chat_choice_card_item, parent, false)
                val holder = ChoiceCardViewHolder(itemView)
                val containerView = itemView.findViewById<LinearLayout>(R.id.department_container)
                val hexColor = m.g(baseHolder.context, R.attr.chat_card_bg)
                val strokeWidth = ChatFlags.dpToPx(1.5f)
                val strokeColor = m.g(baseHolder.context, R.attr.chat_card_border)
                val cornerRadius = BaseMessageHolder.cornerRadius()
                // The card background combines the themed fill, a 1.5dp border in the themed
                // border colour and the message holder's corner radius.
                containerView.setBackground(m.f(hexColor, strokeWidth, strokeColor, cornerRadius))
                holder.contentContainer = itemView.findViewById<LinearLayout>(R.id.content_container)
                holder.titleText = itemView.findViewById<TextView>(R.id.department_title)
                holder.separator = itemView.findViewById<View>(R.id.department_separator)
                return holder
            }
            5 -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.chat_article_item, parent, false)
                var holder = ArticleHolder(itemView)
                holder.container = itemView.findViewById<RelativeLayout>(R.id.article_container)
                holder.label = itemView.findViewById<TextView>(R.id.article_title)
                (holder.label).setTypeface(ChatFlags.typeface)
                var holderArticle = holder.label
                // Article titles use the themed accent colour, set once per holder rather than on
                // each bind.
                holderArticle.setTextColor(m.g(holderArticle.context, R.attr.chat_accent_color))
                return holder
            }
            6 -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.chat_linear_input_item, parent, false)
                var holder = LinearInputHolder(itemView)
                holder.layout = itemView.findViewById<LinearLayout>(R.id.input_linear_layout)
                holder.label = itemView.findViewById<TextView>(R.id.linear_input_label)
                (holder.label).setTypeface(ChatFlags.typeface)
                var holderText = holder.label
                // Country labels take the themed option text colour.
                holderText.setTextColor(m.g(holderText.context, R.attr.chat_option_text))
                return holder
            }
        }
        // Reached for every viewType outside 0 to 6. The holder receives this adapter so its
        // binding can read the selected zone id and the host fragment.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.chat_time_slot_item, parent, false)
        return TimeSlotViewHolder(this, itemView)
    }
}
