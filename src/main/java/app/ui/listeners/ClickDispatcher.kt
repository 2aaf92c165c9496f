/*
 * Routes each click to one of many behaviours chosen by the integer kind given at construction,
 * casting owner and payload to the types that branch expects. The branches cover saving a named
 * route and picking search results as origin, destination or stop on the main map screen, rating
 * feedback from settings, the subscription and 3D-model screens, and many chat-widget actions from
 * the live chat library. The listener keeps no mutable state of its own, and every input arrives
 * through the three constructor fields. Each kind therefore has to be paired with owner and
 * payload of the matching types, or the cast fails with ClassCastException when the view is
 * clicked.
 */
package app.ui.listeners

import action.CompositeAction
import app.history.AddPointAction
import actions.InsertPointAction
import app.actions.RouteAction
import chat.ui.MultiViewAdapter
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import callbacks.BindingCallback
import app.chat.ui.ChatFragment
import app.chat.holders.ChatViewHolder
import app.chat.launcher.ClickAction
import com.mapbox.geojson.Point
import com.obtarix.routemap.R
import com.obtarix.routemap.adapty.CustomSubscription
import com.obtarix.routemap.model.FeddbackData
import com.obtarix.routemap.model.SavedLocation
import com.obtarix.routemap.model.SearchResult
import com.obtarix.routemap.model.route.RoutePoint
import com.obtarix.routemap.ui.main.MainActivity
import com.obtarix.routemap.ui.route.RouteDatabase
import com.obtarix.routemap.ui.route.RouteEntity
import com.obtarix.routemap.ui.settings.SettingsActivity
import com.obtarix.routemap.ui.threeD.ModelActivity
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.activities.ArticlesActivity
import com.zoho.livechat.android.ui.customviews.FlowLayout
import com.zoho.livechat.android.utils.LiveChatUtil
import androidx.appcompat.app.AppCompatActivity as BaseActivity
import app.binding.CheckableCardBinding
import app.binding.RouteInputBinding
import device.DeviceInfo
import dialogs.DialogHelper
import handlers.ResultHandler
import holders.ActionSelectionHolder
import app.chat.ui2.AudioAttachmentViewHolder
import app.chat.ui2.BaseMessageHolder
import holders.ChatStatusHolder
import app.chat.ui2.DisplayCardView
import app.chat.ui2.DisplayCardView3
import app.chat.ui2.DropdownAdapter
import app.chat.ui2.FileAttachmentHolder
import app.chat.ui2.ImageCardHolder
import app.chat.ui2.InputCardHolder
import app.chat.ui2.InputCardView
import app.chat.ui2.InputCardView2
import holders.LinkCardHolder
import app.chat.ui2.LinkViewHolder
import app.chat.ui2.PhraseCardHolder
import app.chat.ui2.RatingCardView
import holders.ResourceSelectionHolder
import app.chat.ui2.ResourceViewHolder
import app.chat.ui2.SearchTextWatcher
import app.chat.ui2.SliderInputView
import app.chat.ui2.SubmitClickListener
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import models.ActionSelection
import models.ResourceSelection
import app.network.ApiConfig
import app.network.ApiService
import app.gallery.MediaPagerAdapter
import app.util.PrefsHelper
import app.prefs.AppPrefs
import common.DefaultModels
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import selection.SelectionListener
import app.chat.ChatFlags
import app.messages.usecases.ReconnectionReason

/**
 * Shared click listener; [kind] selects which behaviour runs for the given [owner] and [payload].
 */
class ClickDispatcher(@JvmField val kind: Int, @JvmField val owner: Any?, @JvmField val payload: Any?) : View.OnClickListener {

    /**
     * Owner and payload are cast again on every click; the clicked view itself is used only by
     * kinds 7 and 17.
     */
    override fun onClick(view: View) {
        when (kind) {
            // Kind 0 saves the current route under the name typed into the search input, and
            // refuses a name that an existing route already uses.
            0 -> {
                val routeName = (owner as RouteInputBinding).searchInput.text.toString()
                val activity = payload as MainActivity
                // A null dao yields an empty list, so the duplicate check passes and the insert
                // below is skipped by its safe call.
                val routes = RouteDatabase.getInstance(activity).routeDao()?.getAll() ?: emptyList()
                for (entity in routes) {
                    // The comparison is exact and case-sensitive, so "Home" and "home" can both be
                    // saved. The return leaves onClick before anything is stored and keeps the
                    // dialog open.
                    if (entity.text == routeName) {
                        activity.showMessage(activity.resources.getString(R.string.route_name_taken))
                        return
                    }
                }
                val points = activity.mapManager.getRoutePoints()
                val mapStyle = activity.mapManager.lineColor
                // The same location object, built from the current points and line colour, goes
                // both into prefs and into the database entity.
                val location = SavedLocation(points, mapStyle)
                AppPrefs.setSavedRoute(location)
                val entity = RouteEntity(routeName, location)
                RouteDatabase.getInstance(activity).routeDao()?.insert(entity)
                // The dialog closes only after the insert call has been made.
                activity.searchDialog.dismiss()
                activity.analyticsManager.logEvent("clicked_save_route")
            }
            // Kind 1 handles a chosen search result. The view model's pointType picks the origin
            // (0), the destination (1) or a stop (any other value).
            1 -> {
                val activity = (owner as FlagsHolder).activity as MainActivity
                val address = payload as SearchResult
                with(activity) {
                    searchDialog.dismiss()
                    // The keyboard is hidden using the search input's window token, because the
                    // dialog that owned the focus has just been dismissed.
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(bindingBottom.searchInput.windowToken, 0)
                    val pointType = mainViewModel.pointType.value
                    val history = routeHistory
                    if (pointType == 0) {
                        val point = Point.fromLngLat(address.lon, address.lat)
                        // When a destination exists, the last route point is the destination.
                        // Picking that same place as origin shows a message and adds nothing.
                        if (mapManager.hasDestination() && point == mapManager.getRoutePoints().last().point) {
                            showMessage(resources.getString(R.string.same_start_destination))
                        } else {
                            val startPoint = RoutePoint(
                                point = point,
                                id = Math.random().toString(),
                                model = DefaultModels.defaultModel,
                                isOrigin = true
                            )
                            // With an origin already present, the new point is inserted against
                            // the current first point; otherwise it is simply added.
                            val addAction: RouteAction = if (mapManager.hasOrigin())
                                InsertPointAction(mapManager, startPoint, mapManager.getRoutePoints().first())
                            else AddPointAction(mapManager, startPoint)
                            // The change goes through the route history rather than straight to
                            // mapManager, so it can be undone later.
                            history.addAction(addAction, true)
                            binding.labelSecondary.text = address.displayName
                            binding.labelSecondary.alpha = 1f
                            binding.iconEnd.visibility = View.VISIBLE
                            binding.iconEnd.alpha = 1f
                            binding.iconEnd.isEnabled = true
                            // start_tutorial is written each time an origin is accepted.
                            PrefsHelper.saveBoolean(AppPrefs.sharedPref, "start_tutorial", true)
                            binding.buttonRow.clearAnimation()
                            // While the tutorial is unfinished, the controls are hidden and the
                            // info layout appears with a scale animation. The bottom layout ends
                            // up INVISIBLE even though it is first made VISIBLE.
                            if (!AppPrefs.isEndTutorial()) {
                                binding.controlsLayout.visibility = View.GONE
                                binding.bottomLayout.visibility = View.VISIBLE
                                if (!AppPrefs.isEndTutorial()) {
                                    binding.infoLayout.visibility = View.VISIBLE
                                    binding.bottomLayout.visibility = View.INVISIBLE
                                    val zoomAnim = AnimationUtils.loadAnimation(
                                        applicationContext, R.anim.anim_scale_appear
                                    )
                                    binding.zoomLayout.startAnimation(zoomAnim)
                                    analyticsManager.logEvent("tutorial_start")
                                }
                            }
                        }
                        // This event is logged even when the pick was rejected as equal to the
                        // destination.
                        analyticsManager.logEvent("clicked_start_location")
                    } else if (pointType == 1) {
                        val point = Point.fromLngLat(address.lon, address.lat)
                        if (mapManager.hasOrigin() && point == mapManager.getRoutePoints().first().point) {
                            showMessage(resources.getString(R.string.same_start_destination))
                        } else {
                            // Unlike the origin, the destination point is created without a model
                            // argument.
                            val endPoint = RoutePoint(point = point, id = Math.random().toString(), isDestination = true)
                            val addAction: RouteAction = if (mapManager.hasDestination())
                                InsertPointAction(mapManager, endPoint, mapManager.getRoutePoints().last())
                            else AddPointAction(mapManager, endPoint)
                            history.addAction(addAction, true)
                            binding.labelPrimary.text = address.displayName
                            binding.labelPrimary.alpha = 1f
                            bindingRouteBottom.fifthText.isEnabled = true
                            bindingRouteBottom.fifthText.alpha = 1f
                            binding.iconEnd.visibility = View.VISIBLE
                            binding.iconEnd.alpha = 1f
                            binding.iconEnd.isEnabled = true
                            mapManager.zoomToRouteWithPadding()
                            // Accepting a destination writes end_tutorial, so later origin picks
                            // skip the tutorial layout above. The map is made interactive only
                            // after showTutorial.
                            if (!AppPrefs.isEndTutorial()) {
                                val editor = AppPrefs.sharedPref.edit()
                                editor.putBoolean("end_tutorial", true)
                                editor.apply()
                                showTutorial()
                                mapManager.isInteractive = true
                            }
                        }
                        analyticsManager.logEvent("clicked_destination_location")
                    } else {
                        // A stop is only possible once a destination exists; otherwise this branch
                        // does nothing but log.
                        if (mapManager.hasDestination()) {
                            val point = Point.fromLngLat(address.lon, address.lat)
                            // The last point is the destination, so choosing the destination's own
                            // place as a stop is rejected with its own message.
                            if (mapManager.hasOrigin() && point == mapManager.getRoutePoints().last().point) {
                                showMessage(resources.getString(R.string.stop_is_destination))
                            } else {
                                // The current destination becomes a stop and the new place becomes the destination
                                val destination = mapManager.getRoutePoints().last()
                                // The stop is a copy of the old destination with a fresh random id
                                // and the destination flag cleared, so the old place remains on
                                // the route as a stop.
                                val addStop = AddPointAction(
                                    mapManager,
                                    destination.copy(id = Math.random().toString(), isDestination = false)
                                )
                                // The moved destination keeps the old destination's id and changes
                                // only its point, and it is inserted against the old destination.
                                val moveDestination = InsertPointAction(
                                    mapManager,
                                    destination.copy(point = point),
                                    destination
                                )
                                // Both steps go into one CompositeAction so a single undo restores the
                                // previous destination; moveDestination runs before addStop.
                                history.addAction(
                                    CompositeAction(mapManager, moveDestination, addStop),
                                    true
                                )
                                // The camera follows the new destination.
                                mapManager.moveCameraTo(point, false)
                                binding.iconEnd.visibility = View.VISIBLE
                                binding.iconEnd.alpha = 1f
                                binding.iconEnd.isEnabled = true
                            }
                        }
                        analyticsManager.logEvent("clicked_add_stop")
                    }
                    // This check runs after all three branches, including rejected picks, so a
                    // route that was already complete still gets the end icon and round
                    // background.
                    if (mapManager.isRouteComplete()) {
                        binding.iconEnd.visibility = View.VISIBLE
                        binding.zoomLayout.setBackgroundResource(R.drawable.circular_bg)
                    }
                }
            }
            // Kind 2 leaves the message-action state in the chat: it drops the header elevation,
            // collapses the chat view percent to 0 and shows the input row again.
            2 -> {
                val holder = owner as ChatViewHolder
                val chatFragment = payload as ChatFragment
                holder.headerLayout.elevation = 0f
                chatFragment.updateAdvertiseBadge()
                chatFragment.setChatViewPercent(0f)
                holder.inputLayout.visibility = View.VISIBLE
                // While a message is being edited, the input box gets the message's original
                // content back, and the cursor is placed after its last character.
                if (chatFragment.chatViewModel.currentEditMessage.value != null) {
                    val originText = chatFragment.chatViewModel.originalMessageContent.value.toString()
                    val editText = chatFragment.chatViewHolder.messageEditText
                    editText.setText(originText)
                    editText.setSelection(editText.length())
                }
                // The reset comes last, so the edit check above still sees the current edit
                // message.
                chatFragment.chatViewModel.resetMessageActionState()
            }
            // Kind 3 removes the payload view synchronously from the window manager; a null owner
            // makes this a no-op.
            3 -> {
                (owner as WindowManager?)?.removeViewImmediate(payload as View)
            }
            // Kind 4 submits the rating dialog in settings; the rating is held in a FloatRef
            // shared with whatever code set it.
            4 -> {
                val rating = owner as Ref.FloatRef
                val activity = payload as SettingsActivity
                // Only exactly 5.0 opens the store listing; a 4.5, for example, shows the thanks
                // toast instead. The market URI is tried first, and if no activity can handle it,
                // the web listing is opened.
                if (rating.element == 5.0f) {
                    val packageName = activity.application.packageName
                    try {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                    } catch (e: ActivityNotFoundException) {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
                    }
                    activity.helper.dismiss()
                } else {
                    activity.helper.dismiss()
                    Toast.makeText(activity, activity.getString(R.string.feedback_thanks), Toast.LENGTH_SHORT).show()
                }
                // The feedback request is sent for every rating, after the dialog has been
                // dismissed in both paths.
                val userRating = rating.element
                val bottom = activity.bindingBottom
                // A new Retrofit client is built on every click.
                val apiService = Retrofit.Builder().baseUrl(ApiConfig.feedbackBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create()).build()
                    .create(ApiService::class.java)
                // The rating is truncated by toInt, so 4.5 is sent as 4 and 0.9 as 0.
                val feedbackData = FeddbackData(
                    "travel_animator",
                    "feedback",
                    userRating.toInt(),
                    bottom.commentInput.text.toString(),
                    "android",
                    "3.4.39",
                    Build.VERSION.SDK_INT.toString(),
                    DeviceInfo.getDeviceInfo(activity.applicationContext)
                )
                // enqueue sends the request asynchronously, and the response is handled by
                // BindingCallback with the bottom binding.
                apiService.sendFeedback(feedbackData).enqueue(BindingCallback(bottom, 1))
                activity.analyticsManager.logEvent("rate_us_clicked", mapOf("source" to "settings_rate_us"))
            }
            // Kind 5 opens the subscription screen from the media pager and passes the adapter's
            // source, which may be null.
            5 -> {
                val viewPager = owner as ViewPager
                val i = Intent(viewPager.context, CustomSubscription::class.java)
                i.putExtra("placementID", "com.obtarix.map")
                i.putExtra("source", (payload as MediaPagerAdapter).source as String?)
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the pager's context is
                // not an activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                viewPager.context.startActivity(i)
            }
            6 -> {
                val activity = owner as ModelActivity
                // applySelectedModel runs in a coroutine bound to the activity's lifecycle. The
                // dialog is dismissed at once, without waiting for it to finish.
                activity.lifecycleScope.launch { activity.applySelectedModel() }
                activity.dialog.dismiss()
                (payload as CheckableCardBinding).checkBox.isChecked
            }
            // Kind 7 hands the edit text, the dialog and the clicked view to a library helper.
            7 -> LiveChatUtil.e(owner as EditText, payload as Dialog, view)
            // Kind 8 reloads older chat messages. It acts only when the holder reports a position
            // other than -1.
            8 -> {
                val holder = owner as ChatStatusHolder
                if (holder.getHolderPosition() != -1) {
                    val context = holder.itemLayout.context
                    // The progress tint and the hidden status text are set before the checks
                    // below, so they also stay that way on the early return.
                    holder.progressBar.indeterminateTintList = ColorStateList.valueOf(
                        com.zoho.livechat.android.utils.m.g(context, R.attr.siq_motionstatusprimary)
                    )
                    holder.statusText.visibility = View.INVISIBLE
                    val message = holder.message
                    if (message != null) {
                        val chatFragment = payload as ChatFragment?
                        if (chatFragment != null) {
                            // Without a visitor id, only a chat with status 7 continues. A null
                            // chat also returns here, because its status is null and not 7, so the
                            // chat!! below cannot be null.
                            if (chatFragment.chat?.visitorid == null) {
                                if (chatFragment.chat?.status != 7) return
                            }
                            // The sync loads messages relative to this message's serverTime,
                            // marked as LoadMore. A status of 7 is passed as the proactive-chat
                            // flag.
                            chatFragment.chatViewModel.syncMessagesTranscript(
                                chatFragment.chat?.convID,
                                chatFragment.chat?.visitorid,
                                chatFragment.chat!!.chid,
                                chatFragment.chat?.rchatid,
                                message.serverTime,
                                isProactiveChat = chatFragment.chat?.status == 7,
                                syncType = ReconnectionReason.LoadMore
                            )
                        }
                    }
                }
            }
            // Kinds 9 and 11 share handleAttachmentClick for file and audio attachments. They
            // differ only in the icon passed and the ResultHandler code, 3 and 4.
            9 -> (owner as FileAttachmentHolder).run {
                handleAttachmentClick(chat, message, actionIcon, payload as ChatFragment?, ResultHandler(this, 3))
            }
            // Kind 10 opens the payload file, and only when the holder has messageActions.
            10 -> (owner as FileAttachmentHolder).messageActions?.openFile(payload as File)
            11 -> (owner as AudioAttachmentViewHolder).run {
                handleAttachmentClick(chat, message, statusIcon, payload as ChatFragment?, ResultHandler(this, 4))
            }
            // Kind 12 shows the feedback dialog for the payload chat in the holder's host
            // activity.
            12 -> LiveChatUtil.showFeedbackDialog((owner as RatingCardView).getHostActivity(), payload as SalesIQChat?)
            13 -> (owner as ImageCardHolder).run {
                val location = getCardValue()
                val builder = StringBuilder("https://maps.google.com/maps?q=")
                try {
                    builder.append(URLEncoder.encode(message?.content, "UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    // If encoding fails, only the coordinates are appended, and the intent is
                    // still built.
                    LiveChatUtil.log(e)
                }
                val uri = Uri.parse(
                    builder.append("@").append(location.latitude).append(",")
                        .append(location.longitude).toString()
                )
                val intent = Intent(Intent.ACTION_VIEW, uri)
                val layout = payload as ConstraintLayout
                // Without an app that can handle the intent, nothing is started and nothing is
                // shown.
                if (intent.resolveActivity(layout.context.packageManager) != null) {
                    layout.context.startActivity(intent)
                }
            }
            // Kinds 14, 16, 18 and 20 each forward the payload message to the listener held by
            // their card view.
            14 -> (owner as DisplayCardView3).actionListener.onMessageAction(payload as Message)
            // Kind 15 opens the articles screen with the payload string as article_id, using the
            // context of the adapter's host card.
            15 -> {
                val adapter = owner as MultiViewAdapter
                val holder = adapter.host as DisplayCardView3
                val intent = Intent(holder.itemView.context, ArticlesActivity::class.java)
                intent.putExtra("article_id", payload as String?)
                holder.itemView.context.startActivity(intent)
            }
            16 -> (owner as InputCardView2).sendListener.onMessageAction(payload as Message)
            // Kind 17 builds and shows a dropdown picker dialog for an input card. The holder's
            // selectedValues are emptied each time the dialog opens.
            17 -> {
                val holder = owner as InputCardHolder
                val selectedValues = holder.selectedValues
                selectedValues.clear()
                val dialogbuilder = DialogHelper.createBuilder(view.context)
                val dialogView = (view.context as BaseActivity).layoutInflater.inflate(R.layout.siq_layout_dropdown, null)
                dialogbuilder.setView(dialogView)
                val cancel = dialogView.findViewById<View>(R.id.cancel)
                val chipLay = dialogView.findViewById<FlowLayout>(R.id.selected_items)
                val submit = dialogView.findViewById<TextView>(R.id.submit)
                val selectLabel = holder.selectLabel
                // The holder's label replaces the submit text only when it is non-empty.
                if (selectLabel != null && selectLabel.length > 0) submit.text = holder.selectLabel
                submit.typeface = ChatFlags.semiBoldTypeface
                submit.setTextColor(com.zoho.livechat.android.utils.m.g(submit.context, android.R.attr.textColorTertiary))
                val clearText = dialogView.findViewById<TextView>(R.id.clear)
                clearText.typeface = ChatFlags.semiBoldTypeface
                clearText.setTextColor(com.zoho.livechat.android.utils.m.g(clearText.context, android.R.attr.textColorTertiary))
                // Clear and submit get identical padding from the shared message-holder helpers.
                clearText.setPadding(BaseMessageHolder.horizontalPadding(),
                    BaseMessageHolder.verticalPadding(),
                    BaseMessageHolder.horizontalPadding(),
                    BaseMessageHolder.verticalPadding())
                submit.setPadding(BaseMessageHolder.horizontalPadding(),
                    BaseMessageHolder.verticalPadding(),
                    BaseMessageHolder.horizontalPadding(),
                    BaseMessageHolder.verticalPadding())
                LiveChatUtil.applySelectableItemBackground(clearText)
                LiveChatUtil.applySelectableItemBackground(submit)
                val searchEditText = dialogView.findViewById<EditText>(R.id.dropdown_search)
                searchEditText.typeface = ChatFlags.typeface
                val searchLayout = dialogView.findViewById<RelativeLayout>(R.id.siq_dropdown_search_layout)
                // The search box background is tinted with the chat background colour via
                // SRC_ATOP.
                searchLayout.background.setColorFilter(com.zoho.livechat.android.utils.m.g(searchLayout.context,
                    R.attr.siq_chat_view_background),
                    PorterDuff.Mode.SRC_ATOP)
                val noDataView = dialogView.findViewById<TextView>(R.id.no_data_label)
                noDataView.visibility = View.GONE
                val rv = dialogView.findViewById<RecyclerView>(R.id.dropdown_list)
                // The dialog is created here, before the listeners are wired, because the submit
                // and clear listeners need it.
                val alertDialog = dialogbuilder.create()
                if (alertDialog.window != null) alertDialog.window!!.setBackgroundDrawableResource(R.drawable.siq_close_chat_background_drawable)
                // A payload value with a non-empty label that is not already present becomes the
                // single preselected entry; a null payload leaves the selection empty.
                val value = payload as Message.RespondedMessage.Value?
                if (value != null && value.label != null && value.label.length > 0 && !selectedValues.contains(value)
                ) selectedValues.add(value)
                val al = holder.options
                // The selection listener receives the chip layout and the cancel and submit views,
                // so it can update them as items are picked.
                val itemClickListener = SelectionListener(holder, chipLay, cancel, submit, 6)
                val adapter = DropdownAdapter(holder, al, itemClickListener)
                // The holder keeps a reference to the adapter shown in this dialog.
                holder.pendingSelection = adapter
                rv.adapter = adapter
                rv.setHasFixedSize(true)
                rv.layoutManager = LinearLayoutManager(view.context)
                // The search watcher gets the no-data label, which starts hidden above.
                searchEditText.addTextChangedListener(SearchTextWatcher(holder, noDataView))
                submit.setOnClickListener(SubmitClickListener(holder, alertDialog))
                // Clear reuses ClickAction kind 6 with the holder and the dialog.
                clearText.setOnClickListener(ClickAction(6, holder, alertDialog))
                alertDialog.show()
                // The size is set after show(): the screen size minus 50 dp in each dimension,
                // converted to pixels by dpToPx.
                if (alertDialog.window != null) alertDialog.window!!.setLayout(
                    ChatFlags.getScreenWidth() - ChatFlags.dpToPx(50f),
                    ChatFlags.getScreenHeight() - ChatFlags.dpToPx(50f)
                )
            }
            18 -> (owner as DisplayCardView).cardHelper.onMessageAction(payload as Message)
            // Kind 19 passes the payload string to the library's URI handler with the link
            // holder's context.
            19 -> LiveChatUtil.handleUri((owner as LinkViewHolder).itemView.context, payload as String?)
            20 -> (owner as InputCardView).submitHelper.onMessageAction(payload as Message)
            // Kind 21 sends the phrase chip's text as both the message text and its value, typed
            // as a dropdown input.
            21 -> {
                val holder = owner as PhraseCardHolder
                val type = Message.Type.WidgetInputDropdown
                val text = payload as String
                holder.chipHandler.sendMessage(text, type, text, null)
            }
            // Kind 22 opens the link only when the holder has a preview and every step from meta
            // to the link URL is non-null.
            22 -> if ((owner as LinkCardHolder).linkPreview != null) {
                val message = payload as Message
                if (message.meta != null && message.meta!!.displayCard != null && message.meta!!.displayCard!!.linkInfo != null && message.meta!!.displayCard!!.linkInfo!!.url != null) LiveChatUtil.openUrl(
                    LiveChatUtil.getString(message.meta!!.displayCard!!.linkInfo!!.url))
            }
            // Kind 23 hands the slider's message to the payload chat fragment.
            23 -> {
                val message = (owner as SliderInputView).message
                (payload as ChatFragment).onMessageAction(message)
            }
            // Kinds 24 and 25 pass the payload selection to the holder's optional handler; with no
            // handler set, nothing happens.
            24 -> {
                val holder = owner as ResourceSelectionHolder
                val selection = payload as ResourceSelection
                holder.selectHandler?.invoke(selection)
            }
            // Any kind not listed above falls to the last branch. That branch casts owner to
            // ResourceViewHolder, so an unknown kind with another owner type throws
            // ClassCastException.
            25 -> {
                val holder = owner as ActionSelectionHolder
                val selection = payload as ActionSelection
                holder.selectHandler?.invoke(selection)
            }
            else -> (owner as ResourceViewHolder).resourceBinding?.invoke(payload as SalesIQResource.Data)
        }
    }
}
