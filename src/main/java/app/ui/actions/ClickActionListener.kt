/*
 * Routes every click to one behaviour chosen by the integer type given at construction, casting
 * the stored target to whatever class that branch expects, so a mismatched target throws a
 * ClassCastException. Branches cover a screenshot-sharing overlay (type 1 opens it and wires its
 * delete icon back to type 0 to close it), feedback submission, opening a chat, password
 * visibility, time-zone pickers, handler messages, dialog cancelling and, for any type above 17 or
 * below 0, media track selection. Types 9 and 11 pass this listener itself into the time-zone
 * callbacks.
 */
package app.ui.actions

import about.AboutClickListener
import android.support.v4.media.session.DrawableUtils
import app.chat.MessageHelper
import app.chat.ui2.PasswordFieldHolder
import app.livechat.formconfig.SendFeedbackTask
import app.wrapper.TaggedAdapter
import runtime.MultiCallback
import card.CardCallback
import app.chat.ChatFlags
import dialog.ActionHolder
import dispatch.AppDispatchers
import display.DisplayUtils
import emoji.EmojiUtils
import feedback.ChangeListener
import forms.ConsentView
import app.article.ui.DateRangeFormFragment
import app.article.ui.InputCardFragment
import forms.MapPickerFragment
import app.article.ui.TimeZoneFragment
import network.GsonProvider
import reflection.ReflectionHelper
import setup.ChatSdkSetup
import sheet.BottomSheetDialog
import livechat.init.InitHelper
import com.bumptech.glide.JsonConverter
import com.obtarix.routemap.R
import com.zoho.livechat.android.utils.CustomTypefaceSpan
import com.zoho.livechat.android.utils.FileNameHelper
import com.zoho.livechat.android.utils.FileUtil
import com.zoho.livechat.android.ViewBotCardImageActivity
import com.zoho.livechat.android.modules.messages.domain.entities.Message as ChatMessage
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.ui.activities.SalesIQActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ZohoSalesIQ
import com.bytedance.sdk.open.tiktok.ui.TikTokWebAuthorizeActivity
import com.google.android.material.datepicker.MaterialCalendar
import com.google.common.collect.ImmutableList
import com.google.gson.JsonObject
import androidx.media3.common.TrackSelectionOverride
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Message
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.view.ActionMode
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media3.ui.TrackSelectionView
import java.util.ArrayList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.launch

/**
 * target holds whatever object the type's branch works on, such as a View for 0, an Activity for
 * 1, a ChangeListener for 2 or a URI string for 6; it is never reassigned.
 */
public class ClickActionListener(private val target: Any, private val type: Int) : View.OnClickListener {
    /**
     * v may be null; branch 6 takes its context, while 12 and the track-selection branch compare
     * it by identity with known views.
     */
    public override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // Removes the overlay view synchronously from the current activity's
                // WindowManager, then calls ActivityTracker.setShown(true), the same call made
                // when no screenshot could be taken.
                val wm = ActivityTracker.currentActivity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                wm.removeViewImmediate(target as View)
                ActivityTracker.setShown(true)
            }

            1 -> {
                try {
                    val activity = ActivityTracker.currentActivity
                    if (activity != null) {
                        val rootView = activity.window.decorView.rootView
                        val visibequery = Rect()
                        rootView.getWindowVisibleDisplayFrame(visibequery)
                        // The bottom edge of the root view's visible display frame is what gets
                        // passed to takeScreenshot as the height value.
                        val statusBarHeight = visibequery.bottom
                        val root = ActivityTracker.currentActivity!!.window.decorView.rootView
                        val f = FileNameHelper.takeScreenshot(root, statusBarHeight)
                        // Runs before the file is checked, so the overlay preparation happens
                        // whether or not a screenshot was produced.
                        ActivityTracker.prepareOverlay(
                            ActivityTracker.currentActivity
                        )
                        // Continues only for an existing, non-empty file; a null or zero-length
                        // result goes to the else branch, which just calls setShown(true).
                        if (f != null && f.length() > 0) {
                            // Published through ReflectionHelper.screenshotFile; the catch below
                            // resets it to null if anything later in this block throws.
                            ReflectionHelper.screenshotFile = f
                            val mInflater = ActivityTracker.currentActivity?.getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE
                            ) as LayoutInflater
                            val screenshotdialogLayout: View =
                                mInflater.inflate(R.layout.mobilisten_screenshot__dialog, null)
                            val screenshotView =
                                screenshotdialogLayout.findViewById<ImageView>(R.id.screenshotView)
                            val header =
                                screenshotdialogLayout.findViewById<ImageView>(R.id.screenshotdelete)
                            val screenshottext =
                                screenshotdialogLayout.findViewById<TextView>(R.id.screenshottext)
                            val typeface = ChatFlags.typeface
                            val typefaceSpan = CustomTypefaceSpan(typeface)
                            val title = screenshottext.context.getString(R.string.mobilisten_share)
                            val spannable = SpannableString(title)
                            // The typeface span covers the whole title, from 0 to its length, and
                            // does not extend to text inserted at either end.
                            spannable.setSpan(typefaceSpan, 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            screenshottext.text = spannable
                            // For type 1 the target must be an Activity; it is wrapped in the
                            // SalesIQ style for the current theme mode so the colours and icons
                            // below resolve from that theme.
                            val tctx = ContextThemeWrapper(target as Activity, ZohoSalesIQ.getStyleForCurrentThemeMode())
                            val layout = screenshotdialogLayout.findViewById<FrameLayout>(R.id.layout)
                            val detailslayoutprams =
                                layout.layoutParams as ViewGroup.MarginLayoutParams
                            // Lifts the panel above the navigation bar plus a 16dp gap: if
                            // dpToPx(16) returns 48 and the bar is 126 pixels tall, the margin
                            // becomes 174.
                            detailslayoutprams.bottomMargin =
                                DisplayUtils.dpToPx(16) + ChatFlags.getNavigationBarHeight()
                            layout.layoutParams = detailslayoutprams
                            val paramsss =
                                screenshotView.layoutParams as ViewGroup.MarginLayoutParams
                            // The preview image only clears the navigation bar, with no extra gap.
                            paramsss.bottomMargin = ChatFlags.getNavigationBarHeight()
                            screenshotView.layoutParams = paramsss
                            val sccol = FileUtil.getAttributeColor(tctx, R.attr.salesiq_color_window_background)
                            layout.background = FileUtil.createBackground(sccol)
                            val button =
                                screenshotdialogLayout.findViewById<ImageView>(R.id.sharebutton)
                            val share =
                                DrawableUtils.getTintedDrawable(tctx, R.drawable.mobilisten_ic_share, -1)
                            button.setImageDrawable(share)
                            // Decodes the saved file into a drawable; if decoding fails the result
                            // is null and the preview stays empty.
                            val bitmap = Drawable.createFromPath(f.absolutePath)
                            screenshotView.setImageDrawable(bitmap)
                            // The overlay window spans the full screen size reported by ChatFlags
                            // and is an application-level window tied to the current activity.
                            val prCrush = WindowManager.LayoutParams()
                            prCrush.height = ChatFlags.getScreenHeight()
                            prCrush.width = ChatFlags.getScreenWidth()
                            prCrush.type = WindowManager.LayoutParams.TYPE_APPLICATION
                            // NOT_TOUCH_MODAL lets touches outside the overlay reach windows
                            // behind it, NOT_FOCUSABLE keeps key input with the activity, and
                            // LAYOUT_IN_SCREEN positions it against the whole screen.
                            prCrush.flags =
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            val wm =
                                ActivityTracker.currentActivity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                            wm.addView(screenshotdialogLayout, prCrush)
                            // The delete icon reuses this class with type 0, which removes exactly
                            // this overlay view.
                            header.setOnClickListener(
                                ClickActionListener(
                                    screenshotdialogLayout, 0
                                )
                            )
                            layout.setOnClickListener(
                                AboutClickListener(
                                    screenshotdialogLayout, 10
                                )
                            )
                        } else {
                            ActivityTracker.setShown(true)
                        }
                    }
                } catch (e: Exception) {
                    Log.e(
                        "Mobilisten",
                        e.localizedMessage, e
                    )
                    ReflectionHelper.screenshotFile = null
                }
            }

            2 -> {
                val ct = target as ChangeListener
                // Feedback is only processed online; offline, an error message is shown and the
                // dialog stays open.
                if (ChatFlags.isNetworkAvailable()) {
                    LiveChatUtil.hideKeyboard(ct.feedbackInput)
                    // The trim drops every leading and trailing character at or below the space
                    // character, control characters included, so whitespace-only input counts as
                    // empty.
                    val msg = ct.feedbackInput.text.toString().trim { it <= ' ' }
                    // A reply text is shown only when the visitor typed something; a rating alone
                    // produces no reply.
                    if (msg.length > 0) {

                        ChangeListener.showMessage(
                            ct.feedbackInput.context,
                            LiveChatUtil.getFeedbackResponse(
                                ct.chat,
                                ct.contentView.context
                            )
                        )
                    }
                    // Maps the numeric rating to the word sent to the server: 3 gives happy, 2
                    // neutral, 1 sad, and any other value, such as 0, an empty string.
                    val rating = when (ct.rating) {
                        3 -> {
                            "happy"
                        }

                        2 -> {
                            "neutral"
                        }

                        1 -> {
                            "sad"
                        }

                        else -> {
                            ""
                        }
                    }
                    val chid = ct.chat.chid
                    // Blocks the clicking thread until the chat's last message is loaded, because
                    // the sender fields below depend on it.
                    val existingMessage = runBlocking { MessageHelper.getLastMessage(chid) }

                    var sender: String?
                    var senderName: String?

                    if (existingMessage != null) {
                        sender = existingMessage.sender
                        senderName = existingMessage.senderName
                    } else {
                        sender = ct.chat.attenderid
                        senderName = ct.chat.attenderName
                    }

                    // A null or empty name falls back to the attender name even when the sender id
                    // came from the last message, so the two can come from different sources.
                    if (senderName == null || senderName.isEmpty()) {
                        senderName = ct.chat.attenderName
                    }

                    // The name is HTML-unescaped first and then has its emoji codes replaced; the
                    // resulting text becomes the message's display name.
                    val attenderName: SpannableStringBuilder? = EmojiUtils.getInstance().replaceEmojis(
                        LiveChatUtil.unescapeHtml(senderName), null, true
                    )
                    // Builds a Feedback-type message already marked Sent; it may be null, in which
                    // case nothing is attached or saved.
                    val message = MessageHelper.createMessage(
                        ct.chat,
                        attenderName.toString(),
                        ChatSdkSetup.getCurrentTime(),
                        sender,
                        senderName,
                        "",
                        ChatMessage.MessageInputType.Feedback,
                        ChatMessage.MessageStatus.Sent
                    )
                    // The attachment keeps the raw numeric rating and the trimmed text, unlike the
                    // task below, which gets the rating word.
                    val attachment = JsonObject()
                    attachment.addProperty("rating", ct.rating)
                    attachment.addProperty("ratingmessage", msg)

                    message?.let { createdMessage ->
                        val feedback = JsonConverter.fromJson(
                            GsonProvider.gson,
                            attachment,
                            ChatMessage.Attachment::class.java
                        )
                        // Feedback time is taken from the message's own client time so both carry
                        // the same timestamp.
                        feedback.feedbackTime = createdMessage.clientTime
                        val updatedMessage = ChatMessage.addAttachment(createdMessage, feedback)
                        // Saving runs asynchronously in the app scope and is not awaited, so the
                        // refresh broadcast below can go out before the save finishes.
                        AppDispatchers.appScope.launch { MessageHelper.saveMessage(updatedMessage) }
                    }

                    // A local, in-process broadcast asks listeners to refresh the chat identified
                    // by chid.
                    val intent = Intent("receivelivechat")
                    intent.putExtra("message", "refreshchat")
                    intent.putExtra("chid", ct.chat.chid)
                    LocalBroadcastManager.getInstance(
                        InitHelper.getAppContext()
                    ).sendBroadcast(intent)

                    // The feedback is sent to the server when the rating has changed or when
                    // feedback text was given.
                    if (ct.previousRating != ct.rating || msg.length > 0) {
                        // The task receives the rating word, so a rating of 2 goes out as neutral,
                        // together with the chat id, visitor id and trimmed text.
                        SendFeedbackTask().apply {
                            chatId = ct.chat.chid
                            visitorId = ct.chat.visitorid
                            this.message = msg
                            this.rating = rating
                        }.start()
                    }
                    // Dismissed only on the online path, after the message has been queued and the
                    // broadcast sent.
                    ct.dialog.dismiss()
                } else {
                    ChangeListener.showMessage(
                        ct.feedbackInput.context,
                        ct.feedbackInput.context.getString(R.string.mobilisten_chat_offline_error_message)
                    )
                }
            }

            3 -> {
                // switches between the day and the year selector
                val ct = target as MaterialCalendar<*>
                ct.toggleVisibleSelector()
            }

            4 -> {

                // Opening the chat is allowed offline only when the recent chat permits it;
                // otherwise network access is required and a toast reports the offline state.
                val recentChat = LiveChatUtil.getRecentChat()
                val canOpenChatInOfflineState =
                    LiveChatUtil.canAllowOpenChatActivityInOfflineState(recentChat)

                if (canOpenChatInOfflineState || ChatFlags.isNetworkAvailable()) {
                    val safeCtx =
                        target as SalesIQActivity
                    val intent = Intent(safeCtx, ChatActivity::class.java)

                    // Resumes the recent chat only when it has a chid and its status is neither 3
                    // nor 4; for example status 2 with chid abc opens abc, while status 3 opens
                    // temp_chid instead.
                    val canResume =
                        recentChat != null &&
                                recentChat.chid != null &&
                                recentChat.status != 4 &&
                                recentChat.status != 3

                    if (canResume) {
                        intent.putExtra("chid", recentChat?.chid)
                    } else {
                        intent.putExtra("chid", "temp_chid")
                    }

                    safeCtx.startActivity(intent)

                } else {
                    // The target is the same SalesIQActivity here, so it serves as the toast's
                    // context.
                    Toast.makeText(
                        target as Context,
                        R.string.mobilisten_chat_offline_error_message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            5 -> {
                val holder = (target as PasswordFieldHolder)
                // A null transformation method means the password is visible; clicking masks it
                // and switches to the close icon, otherwise it unmasks and shows the open icon.
                if (holder.inputField.transformationMethod == null) {
                    holder.inputField.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                    // Changing the transformation method can move the cursor, so it is put back at
                    // the end of the text.
                    holder.inputField.setSelection(holder.inputField.text.length)
                    holder.clearIcon.setImageDrawable(
                        holder.clearIcon.context.resources.getDrawable(
                            R.drawable.mobilisten_ic_password_close
                        )
                    )
                    // Both states use the same pre-chat icon colour, applied with SRC_ATOP so only
                    // the icon's drawn pixels are tinted.
                    holder.clearIcon.setColorFilter(
                        FileUtil.getAttributeColor(
                            holder.clearIcon.context,
                            R.attr.salesiq_pre_chat_primary_icon_color
                        ), PorterDuff.Mode.SRC_ATOP
                    )
                } else {
                    holder.inputField.transformationMethod = null
                    holder.inputField.setSelection(holder.inputField.text.length)
                    holder.clearIcon.setImageDrawable(
                        holder.clearIcon.context.resources.getDrawable(
                            R.drawable.mobilisten_ic_password_open
                        )
                    )
                    holder.clearIcon.setColorFilter(
                        FileUtil.getAttributeColor(
                            holder.clearIcon.context,
                            R.attr.salesiq_pre_chat_primary_icon_color
                        ), PorterDuff.Mode.SRC_ATOP
                    )
                }
            }

            6 -> {
                // Opens the URI string held in target; the context is null when the click arrives
                // without a view.
                LiveChatUtil.handleUri(v?.context, target as String)
            }

            7 -> {
                // Fetches the consent configuration at click time and hands it to the consent
                // view.
                val consentConfig = LiveChatUtil.getChatConsentConfig()
                (target as ConsentView).setConsentConfig(consentConfig)
            }

            8 -> {
                val tagged = (target as TaggedAdapter)
                // Inverts the check state of the checkbox wrapped in the TaggedAdapter.
                if ((tagged.target as AppCompatCheckBox).isChecked) {
                    (tagged.target as AppCompatCheckBox).isChecked = false
                } else {
                    (tagged.target as AppCompatCheckBox).isChecked = true
                }
            }

            9 -> {
                // Requires the fragment to be attached, since its activity is forced non-null.
                val manager = (target as DateRangeFormFragment).activity!!.supportFragmentManager
                val timezoneFragment = TimeZoneFragment()
                // The listener itself is handed to the picker's presenter through MultiCallback
                // with tag 22.
                timezoneFragment.timeZonePresenter = MultiCallback(this, 22)
                // The picker is added over the activity's content view and put on the back stack,
                // so Back removes it; commitAllowingStateLoss lets the commit proceed even after
                // the activity state is saved, accepting that it may be lost on restore.
                manager.beginTransaction().run {
                    add(android.R.id.content, timezoneFragment)
                    addToBackStack(null)
                    commitAllowingStateLoss()
                }
            }

            10 -> {
                val holder = (target as MapPickerFragment)
                val cameraPos =
                    holder.let {
                        // The camera goes to the selected position, else the current one, else the
                        // default, taking the first that is not null.
                        it.selectedLatLng ?: it.currentLatLng ?: it.defaultLatLng
                    }
                holder.moveCamera(cameraPos, null)
            }

            11 -> {
                val manager = (target as InputCardFragment).activity!!.supportFragmentManager
                val timezoneFragment = TimeZoneFragment()
                // Same picker flow as type 9, but the presenter is a CardCallback wrapping this
                // listener with tag 12.
                timezoneFragment.timeZonePresenter = CardCallback(this, 12)
                manager.beginTransaction().run {
                    add(android.R.id.content, timezoneFragment)
                    addToBackStack(null)
                    commitAllowingStateLoss()
                }
            }

            12 -> {
                val holder = (target as ActionHolder)
                val firstMessage = holder.firstMessage
                // Picks the message tied to whichever of the three views was clicked and sends a
                // copy, leaving the stored original reusable for later clicks; a click on none of
                // them, or on a view whose message is null, sends nothing here.
                val msg = if (v === holder.firstView && firstMessage != null) {
                    Message.obtain(firstMessage)
                } else {

                    val secondMessage = holder.secondMessage
                    if (v === holder.secondView && secondMessage != null) {
                        Message.obtain(secondMessage)
                    } else if (v === holder.thirdView) {
                        holder.thirdMessage?.let { Message.obtain(it) }
                    } else {
                        null
                    }
                }

                msg?.sendToTarget()
                // A what-1 message carrying the holder id goes to the holder's handler on every
                // click, whether or not an action message was sent.
                val m = holder.handler.obtainMessage(1, holder.id)
                m.sendToTarget()
            }

            13 -> {
                (target as ViewBotCardImageActivity).onBackPressed()
            }

            // Reports cancellation back to the client app with code -2 and a fixed message.
            14 -> {
                (target as TikTokWebAuthorizeActivity).redirectToClientApp(
                    -2, "User cancelled the Authorization"
                )
            }

            15 -> {
                val holder = (target as BottomSheetDialog)
                // Acts only while the dialog is showing and touch checking is on.
                if (holder.shouldCheckTouch && holder.isShowing) {
                    // The windowCloseOnTouchOutside theme value is read once, defaulting to true
                    // when unset, then cached through attrsLoaded; the typed array is recycled
                    // right after reading.
                    if (!holder.attrsLoaded) {
                        val array = holder.context.obtainStyledAttributes(
                            intArrayOf(
                                android.R.attr.windowCloseOnTouchOutside
                            )
                        )
                        holder.cancelOnTouchOutside = array.getBoolean(0, true)
                        array.recycle()
                        holder.attrsLoaded = true
                    }
                    // Cancels, rather than dismisses, only if that cached setting allows it.
                    if (holder.cancelOnTouchOutside) {
                        holder.cancel()
                    }
                }
            }

            16 -> {
                (target as ActionMode).finish()
            }

            17 -> {
                // collapses the expanded action view, if there is one
                (target as Toolbar).collapseActionView()
            }

            else -> {
                // Every type not matched above lands here, so the target must be a
                // TrackSelectionView; clicks come from its disable view, its default view or a
                // track view.
                val holder = (target as TrackSelectionView)
                val overrides = holder.overrides
                // Disable and default both clear all overrides; they differ only in the disabled
                // flag.
                if (v === holder.disableView) {
                    holder.isDisabled = true
                    overrides.clear()
                } else if (v === holder.defaultView) {
                    holder.isDisabled = false
                    overrides.clear()
                } else {
                    holder.isDisabled = false
                    // A track view carries its TrackInfo as its tag; the group's media track group
                    // is the key of the overrides map.
                    val trackInfo = v?.tag as TrackSelectionView.TrackInfo
                    val trackGroup = trackInfo.trackGroup
                    val groupIndex = trackGroup.mediaTrackGroup
                    val trackIndex = trackInfo.trackIndex
                    val override = overrides[groupIndex]
                    // With no override yet for this group, any other group's override is cleared
                    // first unless several groups may be overridden, then this track alone is
                    // selected.
                    if (override == null) {
                        if (!holder.allowMultipleOverrides && overrides.size > 0) {
                            overrides.clear()
                        }
                        overrides[groupIndex] =
                            TrackSelectionOverride(groupIndex, ImmutableList.of(trackIndex))
                    } else {
                        val overrideTracks = override.trackIndices
                        val tracks: MutableList<Int> = ArrayList(overrideTracks)
                        val isCurrentlySelected = (v as CheckedTextView).isChecked
                        val isMultiSelectValid = (holder.allowAdaptiveSelections && trackGroup.isAdaptiveSupported)
                        // Deselecting is allowed when the group supports adaptive multi-selection,
                        // or when several groups may be overridden and there is more than one
                        // group.
                        val isValid =
                            isMultiSelectValid || (holder.allowMultipleOverrides && holder.trackGroups.size > 1)
                        // Example: with override tracks 0 and 2, clicking checked track 2 while
                        // removal is allowed leaves 0; clicking 0 next empties the list and
                        // removes the group's override. A checked track whose removal is not
                        // allowed changes nothing.
                        if (isCurrentlySelected && isValid) {
                            // Removes the element equal to trackIndex, not the entry at that
                            // position.
                            tracks.remove(Integer.valueOf(trackIndex))
                            if (tracks.isEmpty()) {
                                overrides.remove(groupIndex)
                            } else {
                                overrides[groupIndex] =
                                    TrackSelectionOverride(groupIndex, tracks)
                            }
                        } else if (!isCurrentlySelected) {
                            // An unchecked track is added alongside the others only for adaptive
                            // multi-selection; otherwise it replaces the group's selection.
                            if (isMultiSelectValid) {
                                tracks.add(Integer.valueOf(trackIndex))
                                overrides[groupIndex] =
                                    TrackSelectionOverride(groupIndex, tracks)
                            } else {
                                overrides[groupIndex] =
                                    TrackSelectionOverride(groupIndex, ImmutableList.of(trackIndex))
                            }
                        }
                    }
                }
                // Runs after every outcome of this branch so the views follow the new overrides
                // and disabled flag.
                holder.updateViewStates()
            }
        }
    }
}
