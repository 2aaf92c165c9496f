/*
 * Binds a chat message that points to a shared resource, such as an article, into a card with a
 * type label, the resource title, the author's name and avatar, and the time. The constructor
 * finds and styles the views once and records the reply indicator's inflated height. bind then
 * sets the indicator size, author and texts for each message and installs click listeners. onClick
 * reads the resource id from the bound message's meta. After a series of state checks, it asks
 * ArticleApi to load the article, and failures are reported with numeric codes to a TaggedAdapter
 * created for this holder.
 */
package app.chat.ui2

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.obtarix.routemap.R
import app.ui.clicks.AboutClickListener
import app.article.ArticleApi
import app.article.ArticleCallback
import app.chat.ui.ChatFragment
import app.chat.ChatFlags
import app.images.ImageLoader
import app.api.ApiEndpoints
import app.lifecycle.ActivityTracker
import app.ui.actions.GlideLoadListener
import app.wrapper.TaggedAdapter
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.J_2
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.m
import com.zoho.salesiqembed.d_2

class ResourceMessageView(
        root: ConstraintLayout,
        container: ConstraintLayout,
        callback: ChatFragment,
        holderCallback: ChatFragment
) : BaseMessageHolder(root, holderCallback), View.OnClickListener {

    /** The bubble and the chat screen it reports to. */
    var container: ConstraintLayout
    var callback: ChatFragment

    /** The row's root view. */
    val view: View
        get() = itemView

    val articleContainer: LinearLayout
    val replyIndicator: View
    private val indicatorHeight: Int
    val typeLabel: TextView
    val titleText: TextView
    val avatarImage: ImageView
    val nameText: TextView
    val timeText: TextView

    init {
        // Keeps the bubble at least 232 dp wide whatever its content.
        container.setMinWidth(ChatFlags.dpToPx(232f))
        this.container = container
        this.callback = callback
        this.articleContainer = root.findViewById(R.id.article_container)
        articleContainer.setOnLongClickListener(longClickListener())
        this.replyIndicator = root.findViewById(R.id.reply_indicator)
        // Read before any bind changes the params, so that non-reply messages can restore the
        // original height.
        this.indicatorHeight = replyIndicator.layoutParams.height
        val articleBg = m.f(m.g(articleContainer.context, R.attr.chat_card_bg), 0, Color.WHITE, cornerRadius())
        articleContainer.background = articleBg
        this.typeLabel = root.findViewById(R.id.type)
        typeLabel.setTextColor(m.g(typeLabel.context, R.attr.chat_accent_color))
        typeLabel.setTypeface(ChatFlags.typeface)
        this.titleText = root.findViewById(R.id.title)
        titleText.setTextColor(m.g(titleText.context, android.R.attr.textColorPrimary))
        titleText.setTypeface(ChatFlags.typeface)
        this.avatarImage = root.findViewById(R.id.avatar_image)
        this.nameText = root.findViewById(R.id.name)
        nameText.setTextColor(m.g(nameText.context, android.R.attr.textColorSecondary))
        nameText.setTypeface(ChatFlags.typeface)
        this.timeText = root.findViewById(R.id.time)
        timeText.setTextColor(m.g(timeText.context, R.attr.chat_time_text_operator))
        timeText.setTypeface(ChatFlags.typeface)
    }

    /**
     * Shows a placeholder first, so the avatar never keeps a previous message's image. The remote
     * image is requested only when a sender id is given, and the same placeholder is also passed
     * to the loader.
     */
    fun loadAvatar(senderId: String?) {
        avatarImage.background.setColorFilter(m.g(avatarImage.context, R.attr.chat_card_bg), PorterDuff.Mode.SRC_ATOP)
        var placeholderDrawable: Drawable? = null
        // The dark placeholder is chosen when m.n's result equals DARK ignoring case; otherwise
        // the light one is used.
        placeholderDrawable = if ("DARK".equals(m.n(avatarImage.context), ignoreCase = true))
            ContextCompat.getDrawable(avatarImage.context, R.drawable.chat_ic_operator_avatar_dark)
        else
            ContextCompat.getDrawable(avatarImage.context, R.drawable.chat_ic_operator_avatar_light)
        avatarImage.setImageDrawable(placeholderDrawable)
        if (senderId != null) {
            val imageUrl = ApiEndpoints.attenderImageUrl(senderId, false)
            var l: GlideLoadListener? = null
            // The !! requires the placeholder drawable to resolve; a missing resource would throw
            // here.
            l = GlideLoadListener(1, this@ResourceMessageView, placeholderDrawable!!)
            ImageLoader.load(avatarImage, imageUrl, null, true, true, l, null, placeholderDrawable, senderId)
        }
    }

    override fun onClick(v: View) {
        // Clicks on a message without meta or without a resource id do nothing.
        if (message!!.meta != null && message!!.meta!!.resourceId != null) {
            val resourceId = message!!.meta!!.resourceId
            val callback = TaggedAdapter(this, 14)
            // With no application manager or no current activity, the click is dropped without any
            // callback.
            if (ZohoLiveChat.getApplicationManager() != null && ActivityTracker.currentActivity != null) {
                // When J_2.e() is true, code 500 is reported and none of the later checks run.
                if (J_2.e()) {
                    callback.onFailure(500, "Mobilisten not initialized")
                    return
                }
                // Later failure codes: 605 when LiveChatUtil.isEnabled() is false, 600 when
                // LiveChatUtil.isArticlesEnabled() is false.
                if (LiveChatUtil.isEnabled()) {
                    if (LiveChatUtil.isArticlesEnabled()) {
                        // Fetches the article asynchronously and reports the outcome to the callback
                        val onSuccess = d_2(resourceId, callback)
                        val onFailure = ArticleCallback(callback, 2)
                        // The same callback is wrapped twice, once with the resource id for
                        // success and once for failure, so it hears the outcome either way.
                        ArticleApi.loadArticle(resourceId!!, onSuccess, onFailure)
                    } else {
                        callback.onFailure(600, "No network connection")
                    }
                } else {
                    callback.onFailure(605, "mobilisten disabled")
                }
            }
        }
    }

    override fun bind(chat: SalesIQChat?, message: Message) {
        super.bind(chat, message)

        // The holder is reused across messages, so each bind writes the indicator's layout
        // params: height for replies; width otherwise, with the height taken back from the
        // inflated layout.
        val lp = replyIndicator.layoutParams as ViewGroup.LayoutParams
        if (message.replyToMessage != null) {
            lp.height = ChatFlags.dpToPx(2f)
        } else {
            lp.width = ChatFlags.dpToPx(1f)
            lp.height = indicatorHeight
        }
        replyIndicator.layoutParams = lp
        // Without meta or resource type, the name, avatar, type label, title and time keep the
        // values from the previous bind.
        if (message.meta != null && message.meta!!.resourceType != null) {
            val avatarId: String?
            if (message.meta!!.lastModifier != null) {
                avatarId = message.meta!!.lastModifier!!.id
                nameText.text = message.meta!!.lastModifier!!.name
                loadAvatar(LiveChatUtil.getString(avatarId))
            } else if (message.meta!!.creator != null) {
                avatarId = message.meta!!.creator!!.id
                nameText.text = message.meta!!.creator!!.name
                loadAvatar(LiveChatUtil.getString(avatarId))
            }
            val resourceType = message.meta!!.resourceType
            // Only the article type sets the label, from a string resource. Other types leave it
            // unchanged.
            if (resourceType != null && resourceType.equals("article", ignoreCase = true)) {
                typeLabel.text = typeLabel.context.resources.getString(R.string.salesiq_label_article)
            }
            titleText.text = message.meta!!.resourceTitle
            timeText.text = message.formattedClientTime
        }
        // New listener instances replace the old ones on every bind, on both the bubble and the
        // article box.
        container.setOnClickListener(AboutClickListener(this, 14))
        articleContainer.setOnClickListener(AboutClickListener(this, 14))
    }

}
