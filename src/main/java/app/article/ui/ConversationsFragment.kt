/*
 * Shows the chat conversations as a list, or an empty-state panel when there are none, with an
 * offline banner driven by network state. onCreateView binds the views and starts a background
 * sync. onViewCreated loads the conversations synchronously into a MultiViewAdapter, and later
 * reloads go through reloadConversations on the view model's scope. onResume registers the chat
 * broadcast receiver and starts one ChatTimer per running conversation, and each timer tick
 * reloads the list; onPause unregisters the receiver and cancels every timer. refreshViews reads
 * the adapter's item count, so it must run only after onViewCreated has set the adapter.
 */
package app.article.ui

import chat.ui.MultiViewAdapter
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import broadcast.LocalBroadcast
import com.zoho.livechat.android.modules.conversations.ui.ConversationsViewModel
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.ui.activities.SalesIQActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import conversationjobs.checkChatAvailability
import conversationjobs.loadConversations
import conversationjobs.refreshConversations
import conversationjobs.syncConversations
import livechat.init.ChatSyncManager
import app.chat.ChatFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.chat.listeners.OnAttachmentListener
import receivers.ChatBroadcastReceiver
import runtime.MultiCallback
import timers.ChatTimer

open class ConversationsFragment : BaseFragment(), OnAttachmentListener {
	lateinit var recyclerView: RecyclerView
	@JvmField var adapter: MultiViewAdapter? = null
	lateinit var emptyLayout: android.widget.LinearLayout
	lateinit var listLayout: android.widget.LinearLayout
	lateinit var emptyImage: android.widget.ImageView
	lateinit var emptyText: android.widget.TextView
	lateinit var actionLayout: android.widget.RelativeLayout
	lateinit var actionText: android.widget.TextView
	lateinit var offlineBanner: android.widget.LinearLayout

	lateinit var viewModel: com.zoho.livechat.android.modules.conversations.ui.ConversationsViewModel
	lateinit var loadingLayout: android.widget.FrameLayout

	/**
	 * Running countdowns keyed by chat id. onPause and onResume cancel and clear all of them, so
	 * no timer outlives the resumed fragment or is started twice.
	 */
	val timers = HashMap<String, ChatTimer>()

	/**
	 * Search filter passed to every load and refresh. An empty value means unfiltered, and it also
	 * selects the plain no-conversations message in refreshViews.
	 */
	var filterText = ""
	/**
	 * Registered for the receivelivechat action in onResume and unregistered in onPause, so it
	 * only receives broadcasts while the fragment is resumed.
	 */
	val chatReceiver = ChatBroadcastReceiver(this, 5)

	final override fun refresh() {
		reloadConversations()
	}

	final override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// These listeners use views bound in onCreateView, which the framework runs before
		// onActivityCreated.
		loadingLayout.setOnClickListener(ChatLaunchClickListener(this, 0))
		actionLayout.setOnClickListener(ChatLaunchClickListener(this, 1))
		actionText.setText(com.obtarix.routemap.R.string.chat_start)
	}

	final override fun onCreateView(inflater: android.view.LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(com.obtarix.routemap.R.layout.siq_conversationsfragment, container, false)
		// Mirror the whole layout for right-to-left languages
		if (com.zoho.livechat.android.utils.J_2.f()) {
			view.rotationY = 180f
		} else {
			view.rotationY = 0f
		}
		viewModel = ViewModelProvider(requireActivity()).get(com.zoho.livechat.android.modules.conversations.ui.ConversationsViewModel::class.java)
		// Cancelling the job left by an earlier view creation keeps that sync from running
		// alongside the one launched next. Dispatchers.IO keeps the sync off the main thread.
		viewModel.e?.cancel()
		viewModel.e = viewModel.viewModelScope.launch(Dispatchers.IO) {
			syncConversations(viewModel)
		}
		recyclerView = view.findViewById(com.obtarix.routemap.R.id.list_conversations)
		loadingLayout = view.findViewById(com.obtarix.routemap.R.id.loading_layout)
		val loadingCircle = view.findViewById<android.widget.ImageView>(com.obtarix.routemap.R.id.loading_circle)
		val color = com.zoho.livechat.android.utils.m.g(loadingCircle.context, com.obtarix.routemap.R.attr.siq_colorPrimaryDark)
		val drawable = com.zoho.livechat.android.utils.m.e(color)
		loadingCircle.setBackground(drawable)

		emptyLayout = view.findViewById(com.obtarix.routemap.R.id.layout_empty)
		listLayout = view.findViewById(com.obtarix.routemap.R.id.layout_information)
		emptyImage = view.findViewById(com.obtarix.routemap.R.id.empty_image)
		emptyText = view.findViewById(com.obtarix.routemap.R.id.empty_text)
		emptyText.typeface = ChatFlags.typeface

		actionLayout = view.findViewById(com.obtarix.routemap.R.id.action_layout)
		actionLayout.background = com.zoho.livechat.android.utils.m.f(com.zoho.livechat.android.utils.m.g(actionLayout.context, com.obtarix.routemap.R.attr.siq_colorAccentDark), 0, 0, ChatFlags.dpToPx(4f).toFloat())
		val actionImage = view.findViewById<android.widget.ImageView>(com.obtarix.routemap.R.id.action_image)
		actionImage.setColorFilter(com.zoho.livechat.android.utils.m.g(actionImage.context, com.obtarix.routemap.R.attr.siq_colorPrimaryText))
		actionText = view.findViewById(com.obtarix.routemap.R.id.action_text)
		actionText.typeface = ChatFlags.semiBoldTypeface

		offlineBanner = view.findViewById(com.obtarix.routemap.R.id.offline_banner)
		val progressDrawable = view.findViewById<android.widget.ProgressBar>(com.obtarix.routemap.R.id.progress).indeterminateDrawable
		progressDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
		return view
	}

	final override fun onPause() {
		super.onPause()
		activity?.let {
			LocalBroadcast.getInstance(it).unregisterReceiver(chatReceiver)
		}
		for (timer in timers.values) {
			timer.cancel()
		}
		timers.clear()
		// adapter is only set in onViewCreated, so the reload is skipped if the view was never
		// created.
		if (adapter != null) {
			reloadConversations()
		}
	}

	final override fun onResume() {
		super.onResume()
		activity?.let {
			val intentFilter = android.content.IntentFilter("receivelivechat")
			LocalBroadcast.getInstance(it).registerReceiver(chatReceiver, intentFilter)
		}

		// Cancelling before startTimers makes each resume rebuild the timers from the database
		// rather than keep the old ones.
		for (timer in timers.values) {
			timer.cancel()
		}

		timers.clear()
		startTimers()
		if (adapter != null) {
			reloadConversations()
		}
		refreshViews()
	}

	/**
	 * Called by every ChatTimer that startTimers registered this fragment on, so each tick reloads
	 * the whole list.
	 */
	final override fun onTick(seconds: Int) {
		reloadConversations()
	}

	final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// runBlocking holds the main thread until the first load returns, so the adapter already
		// has data when refreshViews reads its item count.
		val data = runBlocking {
			loadConversations(viewModel, filterText)
		}
		val dispatcher = MultiCallback(this, 21)
		adapter = MultiViewAdapter(1).apply {
			this.items = data
			this.host = dispatcher
		}
		recyclerView.adapter = adapter
		refreshViews()
		recyclerView.setHasFixedSize(true)
		recyclerView.layoutManager = LinearLayoutManager(activity)
		viewModel.d.observe(viewLifecycleOwner, ConversationsObserver(this))
		// A chat_id argument opens that chat once. Removing it keeps a re-created view from
		// opening it again, because arguments outlive the view.
		arguments?.getString("chat_id")?.let { chatId ->
			val intent = Intent(activity, ChatActivity::class.java)
			intent.putExtra("chid", chatId)
			startActivity(intent)
			arguments?.remove("chat_id")
		}
	}

	final override fun canHandleBack(): Boolean {
		return false
	}

	final override fun onOptionsItemPressed(item: android.view.MenuItem?) {}

	final override fun onOptionsItemLongPressed(item: android.view.MenuItem?) {
		(activity as? SalesIQActivity)?.m(8)
	}

	// Starts a countdown for every open conversation whose timer is still running
	fun startTimers() {
		val chatIds = ArrayList<String>()
		var cursor: Cursor? = null
		try {
			// Only rows with STATUS 2 and a nonzero end time are candidates. A query error is
			// logged and the ids read so far are still used, and a non-null cursor is closed in
			// every case.
			cursor = ChatSyncManager.executeRawQuery("SELECT * FROM SIQ_CONVERSATIONS WHERE TIMER_END_TIME != 0 AND STATUS = 2")
			if (cursor != null && cursor.moveToFirst()) {
				do {
					chatIds.add(cursor.getString(cursor.getColumnIndex("CHATID")))
				} while (cursor.moveToNext())
			}
		} catch (e: Exception) {
			LiveChatUtil.log(e)
		} finally {
			cursor?.close()
		}
		for (chatId in chatIds) {
			// containsKey keeps one timer per chat, and chats with no time left get none. For
			// example, a remaining time of 30 gives a ChatTimer of 30000.
			if (!timers.containsKey(chatId) && LiveChatUtil.getremainingtime(chatId) > 0) {
				val timer = ChatTimer(LiveChatUtil.getremainingtime(chatId) * 1000L)
				timer.listeners.add(this)
				timer.start()
				timers[chatId] = timer
			}
		}
	}

	fun refreshViews() {
		// Hides the loading view and the list first, then shows either the list or the empty
		// panel. adapter!! requires onViewCreated to have run.
		loadingLayout.visibility = View.GONE
		recyclerView.visibility = View.GONE
		if (adapter!!.itemCount > 0) {
			// The availability check runs only when isHideWhenOffline is false and both
			// isChatEnabled and enableChatInOfflineMode are true. It is launched without waiting,
			// so the list is shown right away.
			if (!LiveChatUtil.isHideWhenOffline() && LiveChatUtil.isChatEnabled() && LiveChatUtil.enableChatInOfflineMode()) {
				val callback = StateChangeCallback(this, 1)
				viewModel.viewModelScope.launch {
					checkChatAvailability(callback)
				}
			}
			recyclerView.visibility = View.VISIBLE

			emptyLayout.visibility = View.GONE
			listLayout.visibility = View.VISIBLE
		} else {
			emptyLayout.visibility = View.VISIBLE

			listLayout.visibility = View.GONE
			// An empty filter means there are no conversations at all. Otherwise, the
			// search-specific message and image are shown.
			if (filterText.isEmpty()) {
				emptyText.text = getString(com.obtarix.routemap.R.string.header_no_conversations)
				emptyImage.setImageResource(com.zoho.livechat.android.utils.m.m(context, com.obtarix.routemap.R.attr.siq_conversation_empty))
			} else {
				emptyText.setText(com.obtarix.routemap.R.string.header_no_conversations_with_filter)
				emptyImage.setImageResource(com.zoho.livechat.android.utils.m.m(context, com.obtarix.routemap.R.attr.siq_search_empty_chats))
			}
		}

		// Checked on every refresh, whatever the list state.
		if (!ChatFlags.isNetworkAvailable()) {
			offlineBanner.visibility = View.VISIBLE
		} else {
			offlineBanner.visibility = View.GONE
		}
	}

	/** Opens the tapped conversation (its row's MultiCallback, variant 21) in the chat screen. */
	fun openChat(chat: com.zoho.livechat.android.models.SalesIQChat) {
		// Uses the same chid extra as the chat_id link in onViewCreated.
		val intent = Intent(activity, ChatActivity::class.java)
		intent.putExtra("chid", chat.chid)
		startActivity(intent)
	}

	fun reloadConversations() {
		// Launched without waiting, so the caller returns before the refresh completes.
		viewModel.viewModelScope.launch {
			refreshConversations(viewModel, filterText)
		}
	}
}
