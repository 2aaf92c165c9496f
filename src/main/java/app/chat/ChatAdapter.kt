package app.chat

import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ChatFragment
import app.chat.ui2.AudioAttachmentViewHolder
import app.chat.ui2.BaseMessageHolder
import app.chat.ui2.DisplayCardView
import app.chat.ui2.DisplayCardView3
import app.chat.ui2.EmailInputHolder2
import app.chat.ui2.FileAttachmentHolder
import app.chat.ui2.ImageCardHolder
import app.chat.ui2.InputCardHolder2
import app.chat.ui2.NameInputHolder
import app.chat.ui2.PhraseCardHolder
import app.chat.ui2.ResourceMessageView
import app.chat.ui2.SliderInputView
import app.chat.ui2.SliderValueListener
import app.chat.ui2.TextViewHolder
import app.message.options.OperationClickListener
import app.ui.listeners.ClickDispatcher
import com.obtarix.routemap.R
import com.zoho.livechat.android.models.SalesIQChat
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.zoho.livechat.android.modules.messages.domain.entities.Message

/**
 * Chat message list adapter: one bubble row per message of [chat], newest first, and the text
 * rendering all message rows share. [itemCallback] tells rows apart when the list changes.
 */
class ChatAdapter(
    val itemCallback: DiffUtil.ItemCallback<Message>?,
    /** The chat screen that handles taps and long presses on rows. */
    var fragment: ChatFragment?,
    items: List<*>,
    var chat: SalesIQChat?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The messages shown, newest first; set by the screen, which then tells the adapter what changed. */
    var items: List<Message?> = items.filterIsInstance<Message>()

    /** Same list as [items]. */
    val messages: List<Message?>
        get() = items

    /** What the visitor typed into the last message's input card, kept while rows are rebound; null when nothing is typed. */
    @JvmField
    var inputValues: java.util.Hashtable<String, String>? = null

    override fun getItemCount(): Int = items.size

    /** Card rows the app has own holders for: 1 the feedback card, 2 a question with an input card (dropdown); 0 the plain bubble. */
    override fun getItemViewType(position: Int): Int {
        val message = items[position] ?: return 0
        val card = message.meta?.displayCard
        return when {
            // 4 a question with a calendar card (one date or a date range), drawn by InputCardView2.
            message.meta?.inputCard?.type == Message.Type.WidgetCalendar || message.meta?.inputCard?.type == Message.Type.WidgetRangeCalendar -> 4
            // 5 a question with a time-slot card, drawn by ActionCardHolder.
            message.meta?.inputCard?.type == Message.Type.WidgetTimeslots -> 5
            message.messageType == Message.Type.Feedback -> 1
            message.meta?.inputCard?.options != null -> 2
            message.messageType == Message.Type.Image -> 3
            // 6 a file or a video, 7 a voice note or sound file, 8 a shared knowledge-base article.
            message.messageType == Message.Type.File || message.messageType == Message.Type.Video -> 6
            message.messageType == Message.Type.Audio -> 7
            message.messageType == Message.Type.Article -> 8
            // 13 a question asking for an e-mail address, 14 for a phone number, 15 answered with a slider or a range.
            message.meta?.inputCard?.type == Message.Type.WidgetInputEmail -> 13
            message.meta?.inputCard?.type == Message.Type.WidgetInputTelephone -> 14
            message.meta?.inputCard?.type == Message.Type.WidgetSlider || message.meta?.inputCard?.type == Message.Type.WidgetRangeSlider -> 15
            // 16 a question asking for the visitor's name.
            message.meta?.inputCard?.type == Message.Type.WidgetInputName -> 16
            // 11 a shared place (its card's value has the coordinates).
            message.meta?.cardData?.value?.latitude != null -> 11
            // Display cards: 9 listing articles, 12 offering phrases to reply with, 10 with links, buttons or an image.
            !card?.articles.isNullOrEmpty() -> 9
            !card?.phrases.isNullOrEmpty() -> 12
            !card?.links.isNullOrEmpty() || !card?.actions.isNullOrEmpty() || card?.image != null -> 10
            else -> 0
        }
    }

    /** Each row is a ConstraintLayout holding the bubble text, so a row can be highlighted. */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = android.view.LayoutInflater.from(parent.context)
        if (viewType == 1) return app.chat.ui2.RatingCardView(inflater.inflate(R.layout.siq_msg_feedback_card, parent, false))
        // An image message: its picture row (MessageFragment), whose tap opens the image viewer.
        if (viewType == 3) return app.chat.ui2.MessageFragment(inflater.inflate(R.layout.siq_msg_image, parent, false), fragment)
        if (viewType == 2) {
            val card = inflater.inflate(R.layout.siq_msg_input_card, parent, false) as ConstraintLayout
            return app.chat.ui2.InputCardHolder(card, card, fragment, fragment)
        }
        // the calendar card row; its button opens the date form, whose answer the chat screen sends.
        if (viewType == 4) return app.chat.ui2.InputCardView2(inflater.inflate(R.layout.siq_msg_calendar_card, parent, false)).also { it.sendListener = fragment }
        // the time-slot card row (the calendar card's layout); its button opens InputCardFragment, whose answer the chat screen sends.
        if (viewType == 5) return app.chat.ui2.ActionCardHolder(inflater.inflate(R.layout.siq_msg_calendar_card, parent, false)).also { it.sender = fragment }
        if (viewType in 6..16) return createCardRow(inflater, parent, viewType)
        val row = ConstraintLayout(parent.context)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val text = TextView(parent.context)
        text.id = R.id.textView
        text.setPadding(BaseMessageHolder.horizontalPadding(), BaseMessageHolder.verticalPadding(),
            BaseMessageHolder.horizontalPadding(), BaseMessageHolder.verticalPadding())
        row.addView(text, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The plain bubble: its text view is given by the adapter that made it.
        return TextViewHolder(row).also { it.textView = text }
    }

    /**
     * The rows of files, articles, places and the operator's cards (view types 6 to 16): each holder's layout, with
     * the views and the chat screen it acts through handed to it; the holders that look their views up get the root.
     */
    private fun createCardRow(inflater: android.view.LayoutInflater, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        fun inflate(layout: Int): View = inflater.inflate(layout, parent, false)
        return when (viewType) {
            // A file (or a video): its bubble downloads it, and opens the downloaded copy (ClickDispatcher 10).
            6 -> inflate(R.layout.siq_msg_file).let { v -> FileAttachmentHolder(v, fragment).also { fileViews(it, v) } }
            // A voice note or sound file: the action downloads it, then plays it.
            7 -> inflate(R.layout.siq_msg_audio).let { v -> AudioAttachmentViewHolder(v, fragment).also { audioViews(it, v) } }
            // An article: the card opens it in the knowledge base (ArticlesActivity).
            8 -> (inflate(R.layout.siq_msg_article) as ConstraintLayout).let { v -> ResourceMessageView(v, v.findViewById(R.id.siq_article_bubble), fragment!!, fragment!!) }
            // A display card: its article links open the knowledge base (ClickDispatcher 15), its other links a browser (19).
            9 -> inflate(R.layout.siq_msg_display_card).let { v -> DisplayCardView3(v).also { articleCardViews(it, v) } }
            10 -> inflate(R.layout.siq_msg_display_card).let { v -> DisplayCardView(v).also { linkCardViews(it, v) } }
            // A place: its map picture opens it in a map app (ClickDispatcher 13).
            11 -> inflate(R.layout.siq_msg_location).let { v ->
                ImageCardHolder(v).also { it.imageView = v.findViewById(R.id.siq_location_map); it.imageView.setOnClickListener(ClickDispatcher(13, it, v)) }
            }
            12 -> inflate(R.layout.siq_msg_phrase_card).let { v -> PhraseCardHolder(v).also { phraseCardViews(it, v) } }
            13 -> (inflate(R.layout.siq_msg_email_card) as ConstraintLayout).let { v -> EmailInputHolder2(v, v, fragment, this, fragment) }
            14 -> (inflate(R.layout.siq_msg_phone_card) as ConstraintLayout).let { v -> InputCardHolder2(v, v, fragment, this, fragment) }
            // A name: the e-mail card's views with a name field; its send refuses an empty name (NameSubmitClickListener).
            16 -> inflate(R.layout.siq_msg_email_card).let { v -> NameInputHolder(v, fragment).also { nameCardViews(it, v) } }
            // A slider: its value follows the thumb (SliderValueListener); the send row is set at each bind, for the card's kind.
            else -> inflate(R.layout.siq_msg_slider_card).let { v -> SliderInputView(v).also { sliderViews(it, v) } }
        }
    }

    /** The file row's views: the type, name and size, the download and open actions, and the strip under them. */
    private fun fileViews(holder: FileAttachmentHolder, v: View) {
        holder.contentLayout = v.findViewById(R.id.siq_file_content)
        holder.bubbleView = v.findViewById(R.id.siq_file_bubble)
        holder.backgroundView = v.findViewById(R.id.siq_file_type)
        holder.fileIcon = v.findViewById(R.id.siq_file_icon)
        holder.extensionView = v.findViewById(R.id.siq_file_extension)
        holder.fileNameView = v.findViewById(R.id.siq_file_name)
        holder.titleView = v.findViewById(R.id.siq_file_name)
        holder.fileSizeView = v.findViewById(R.id.siq_file_size)
        holder.downloadLayout = v.findViewById(R.id.siq_file_download)
        holder.actionIcon = v.findViewById(R.id.siq_file_action)
        holder.progressView = v.findViewById(R.id.siq_file_progress)
        holder.openLayout = v.findViewById(R.id.siq_file_open)
        holder.commentLayout = v.findViewById(R.id.siq_file_strip)
        holder.subtitleView = v.findViewById(R.id.siq_file_time)
        holder.retryIcon = v.findViewById(R.id.siq_file_status)
        holder.messageActions = fragment
    }

    /** The name card's views: its image, the field (whose text the adapter keeps), send, error and time; it sends through the chat screen. */
    private fun nameCardViews(holder: NameInputHolder, v: View) {
        holder.cardImage = v.findViewById(R.id.cardImage)
        holder.inputContainer = v.findViewById(R.id.inputContainer)
        holder.inputField = v.findViewById(R.id.inputField)
        holder.inputField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
        holder.registerInputField(holder.inputField)
        holder.submitButton = v.findViewById(R.id.submitButton)
        holder.errorText = v.findViewById(R.id.errorText)
        holder.timestampView = v.findViewById(R.id.statusText)
        holder.inputState = this
        holder.callback = fragment
    }

    /** The voice row's views: the download or play action, the position bar and play time, and the strip under them. */
    private fun audioViews(holder: AudioAttachmentViewHolder, v: View) {
        holder.bubbleLayout = v.findViewById(R.id.siq_audio_bubble)
        holder.actionArea = v.findViewById(R.id.siq_audio_action)
        holder.downloadContainer = v.findViewById(R.id.siq_audio_download)
        holder.statusIcon = v.findViewById(R.id.siq_audio_status)
        holder.progressView = v.findViewById(R.id.siq_audio_progress)
        holder.playContainer = v.findViewById(R.id.siq_audio_play)
        holder.playPauseIcon = v.findViewById(R.id.siq_audio_play_icon)
        holder.seekBar = v.findViewById(R.id.siq_audio_seek)
        holder.durationText = v.findViewById(R.id.siq_audio_duration)
        holder.commentContainer = v.findViewById(R.id.siq_audio_strip)
        holder.timeText = v.findViewById(R.id.siq_audio_time)
        holder.errorIcon = v.findViewById(R.id.siq_audio_error)
        holder.primaryText = v.findViewById(R.id.textView)
    }

    /** A display card listing articles: its image, text, description, article list and buttons, and the time. */
    private fun articleCardViews(holder: DisplayCardView3, v: View) {
        holder.image = v.findViewById(R.id.siq_card_image)
        holder.title = v.findViewById(R.id.textView)
        holder.description = v.findViewById(R.id.siq_card_description)
        holder.articlesContainer = v.findViewById(R.id.siq_card_articles)
        holder.articlesLabel = v.findViewById(R.id.siq_card_articles_label)
        holder.articlesList = v.findViewById(R.id.siq_card_article_list)
        holder.articlesLayoutManager = LinearLayoutManager(v.context)
        holder.actionsContainer = v.findViewById(R.id.siq_card_actions)
        holder.actionsList = v.findViewById(R.id.siq_card_action_list)
        holder.actionsLayoutManager = LinearLayoutManager(v.context)
        holder.timeLabel = v.findViewById(R.id.timeText)
        holder.actionListener = fragment
    }

    /** A display card with links: its image, text, links and buttons (the time is the row's own). */
    private fun linkCardViews(holder: DisplayCardView, v: View) {
        holder.cardImage = v.findViewById(R.id.siq_card_image)
        holder.linkList = v.findViewById(R.id.siq_card_links)
        holder.linkLayoutManager = LinearLayoutManager(v.context)
        holder.actionsContainer = v.findViewById(R.id.siq_card_actions)
        holder.actionList = v.findViewById(R.id.siq_card_action_list)
        holder.actionLayoutManager = LinearLayoutManager(v.context)
        holder.cardHelper = fragment
    }

    /** A card with phrases: its image and text above, the phrase chips below; a chip's phrase is sent through the chat screen. */
    private fun phraseCardViews(holder: PhraseCardHolder, v: View) {
        holder.topContainer = v.findViewById(R.id.siq_phrase_top)
        holder.bottomContainer = v.findViewById(R.id.siq_phrase_bottom)
        holder.cardImage = v.findViewById(R.id.siq_phrase_image)
        holder.phraseContainer = v.findViewById(R.id.siq_phrase_chips)
        holder.actionHandler = fragment
        holder.chipHandler = fragment
    }

    /** A slider card: its bubble, image, picked value, both sliders and their ends, the send row and the time. */
    private fun sliderViews(holder: SliderInputView, v: View) {
        holder.container = v.findViewById(R.id.siq_slider_bubble)
        holder.image = v.findViewById(R.id.siq_slider_image)
        holder.content = v.findViewById(R.id.siq_slider_content)
        holder.selectedValue = v.findViewById(R.id.siq_slider_value)
        holder.slider = v.findViewById(R.id.siq_slider_single)
        holder.rangeSlider = v.findViewById(R.id.siq_slider_range)
        holder.minLabel = v.findViewById(R.id.siq_slider_min)
        holder.maxLabel = v.findViewById(R.id.siq_slider_max)
        holder.footer = v.findViewById(R.id.siq_slider_send)
        holder.errorLabel = v.findViewById(R.id.siq_slider_time)
        val single = SliderValueListener(holder, 0)
        holder.slider.addOnChangeListener { slider, value, _ -> single.onValueChanged(slider, value) }
        val range = SliderValueListener(holder, 1)
        holder.rangeSlider.addOnChangeListener { slider, value, _ -> range.onValueChanged(slider, value) }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = items[position] ?: return
        val row = holder as BaseMessageHolder
        row.messageActionListener = fragment
        // A slider card's kind (one value or a range) is the input card's; its send row sends the picked value(s).
        if (holder is SliderInputView) {
            holder.inputType = message.meta?.inputCard?.type
            holder.footer.setOnClickListener(OperationClickListener(holder, fragment, holder.inputType, 3))
        }
        // bindMessage binds every row: rows that draw their card there (calendar, file, voice, display cards) and rows
        // that draw it in bind, which it calls. Cards offer their input by the chat's state, so they read the screen's
        // chat, which it reloads as the state changes (the bot or an operator attends it).
        row.bindMessage(fragment?.chat ?: chat, message)
        // Card rows draw their own text and time in bind.
        if (holder.itemViewType != 0) return
        bindContent(row.contentView, message.content, message, row.isOwnMessage())
        // A message deleted on the chat server shows that it was deleted instead of its text (a real-time delete).
        if (message.isDeleted) bindContent(row.contentView, row.itemView.context.getString(R.string.chat_message_deleted), message, row.isOwnMessage())
        row.bindFooter(message)
        row.contentView?.setOnLongClickListener(row.longClickListener())
    }

    /** Renders message text into a view: HTML of the chat server, with web links tappable. */
    class TextRenderer {
        /**
         * [isLeft] is true for operator and bot bubbles; [collapsed] keeps a long text to 3 lines;
         * [linkify] makes plain web addresses tappable.
         */
        fun render(view: TextView?, text: String?, message: Message?, isLeft: Boolean, collapsed: Boolean, linkify: Boolean) {
            view ?: return
            if (text.isNullOrBlank()) {
                view.visibility = View.GONE
                return
            }
            view.visibility = View.VISIBLE
            // Server text keeps line breaks as "\n"; HTML would fold them, so they become <br>.
            view.setText(HtmlCompat.fromHtml(text.replace("\n", "<br>"), HtmlCompat.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE)
            view.maxLines = if (collapsed) 3 else Int.MAX_VALUE
            if (linkify) {
                // Linkify drops a text's links, the HTML's own too: web addresses are found in a plain copy and their links added.
                val links = SpannableString(view.text.toString()).also { Linkify.addLinks(it, Linkify.WEB_URLS) }
                links.getSpans(0, links.length, URLSpan::class.java).forEach { (view.text as Spannable).setSpan(it, links.getSpanStart(it), links.getSpanEnd(it), links.getSpanFlags(it)) }
            }
            view.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    companion object {
        /** Width the list was last measured at, in px; rows size their cards from it. */
        @JvmField
        var measuredWidth: Int = 0

        /** The list width, or the screen width before the list was measured. */
        @JvmStatic
        val screenWidth: Int
            get() = if (measuredWidth > 0) measuredWidth else android.content.res.Resources.getSystem().displayMetrics.widthPixels

        @JvmField
        val textRenderer = TextRenderer()

        /**
         * Shows a message's text in its bubble with links tappable; an older message's text
         * ([isNotLastMessage]) is the same, the flag only matters to card rows that collapse.
         */
        @JvmStatic
        @JvmOverloads
        fun bindContent(view: TextView?, text: String?, message: Message?, isOwn: Boolean, isNotLastMessage: Boolean = false) {
            textRenderer.render(view, text, message, !isOwn, false, true)
        }
    }
}
