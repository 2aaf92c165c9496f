/*
 * Binds a chat message that carries a display card: a horizontally scrolling list of card elements
 * with a page indicator, a title, a subtitle, a list of action buttons and a time stamp. The
 * constructor looks up the views once, styles their backgrounds and creates the layout managers.
 * bind then fills the views for each message, because the holder is reused. Card elements and
 * actions are passed to ElementAdapter and ActionAdapter, which each receive this holder, the card
 * and the message. Client actions whose names are not in ClientActionNames.allowed are filtered
 * out before the action adapter is built.
 */
package app.chat.ui2

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ChatFragment
import app.chat.ChatAdapter
import app.chat.ChatFlags
import app.notify.ClientActionNames
import app.ui.helpers.CardPagerHelper
import app.ui.helpers.PageChangeListener
import com.zoho.commons.PagerScrollingIndicator
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.J_2
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.g_2
import com.zoho.livechat.android.utils.m

class DisplayCardView2(root: ConstraintLayout, container: ConstraintLayout, callback: ChatFragment<*>) :
    BaseMessageHolder(root) {

    val cardCallback: ChatFragment<*>
    val cardList: RecyclerView
    val cardLayoutManager: LinearLayoutManager
    val cardTitle: TextView
    val cardSubtitle: TextView
    val actionList: RecyclerView
    val actionLayoutManager: LinearLayoutManager
    /**
     * Holds the adapter currently set on actionList. It is replaced on each bind that has actions
     * and set to null when filtering leaves none. A card with no actions list leaves it as it was.
     */
    var actionsAdapter: ActionAdapter? = null
    val timeText: TextView
    var pageIndex: Int = 0

    init {
        this.container = container
        this.cardCallback = callback
        val cards: ConstraintLayout = root.findViewById(R.id.cardsView)
        // The card area and its inner container get backgrounds built from the same attribute
        // number and the shared corner radius. The actions area below uses a different attribute
        // number.
        val cardsBg = m.f(
            m.g(
                cards.context,
                2130970035
            ), 0, Color.TRANSPARENT, BaseMessageHolder.cornerRadius()
        )
        cards.background = cardsBg

        val cardsContainer: LinearLayout = root.findViewById(R.id.cards_container)
        val cardsContainerBg = m.f(
            m.g(
                cardsContainer.context,
                2130970035
            ), 0, Color.TRANSPARENT, BaseMessageHolder.cornerRadius()
        )
        cardsContainer.background = cardsContainerBg

        val actions: LinearLayout = root.findViewById(R.id.bot_actions_container)
        val actionsBg = m.f(
            m.g(
                actions.context,
                2130970187
            ), 0, Color.TRANSPARENT, BaseMessageHolder.cornerRadius()
        )
        actions.background = actionsBg

        cardList = cardsContainer.findViewById<RecyclerView>(R.id.cardList)
        // Created once per holder and only attached in bind, so the same horizontal manager is
        // reused across messages. The pager helper is attached here, once per list, for the same
        // reason.
        cardLayoutManager = LinearLayoutManager(cardList.context, RecyclerView.HORIZONTAL, false)
        CardPagerHelper().attach(cardList)

        cardTitle = root.findViewById(R.id.cardTitle)
        cardTitle.setTypeface(ChatFlags.primaryFont)

        cardSubtitle = root.findViewById(R.id.cardSubtitle)
        actionList = root.findViewById(R.id.actionList)
        // The actionList layout must define a background, because the filter is applied to it
        // directly and a missing one would throw.
        actionList.background.setColorFilter(
            m.g(
                actionList.context,
                2130969922
            ), PorterDuff.Mode.SRC_ATOP
        )

        // Vertical by default, unlike the horizontal card list.
        actionLayoutManager = LinearLayoutManager(actionList.context)

        cardSubtitle.setMovementMethod(g_2.a())

        timeText = root.findViewById<TextView>(R.id.cardTime)

    }


    override fun bind(chat: SalesIQChat?, message: Message) {
        super.bind(chat, message)
        ChatAdapter.bindContent(this.contentView(), message.content, message, fragment(), false)
        val meta = message.meta

        // Without a display card, only the time stamp at the end is written, and the card views
        // keep what they already show.
        if (meta != null && message.meta!!.displayCard != null) {
            val cards = message.meta!!.displayCard!!.elements
            // A null or empty element list leaves the card list's adapter and the indicator as
            // they are.
            if (cards != null && !cards.isEmpty()) {
                cardList.setLayoutManager(cardLayoutManager)
                // A new adapter is built on every bind, holding this holder, the whole card and
                // the message.
                cardList.adapter = ElementAdapter(this, message.meta!!.displayCard!!, message)
                cardList.i0(0)

                var indicator: PagerScrollingIndicator =
                    itemView.findViewById<PagerScrollingIndicator>(R.id.card_indicator)
                // Mirror the page indicator for right-to-left layouts
                if (J_2.f()) {
                    indicator.setRotationY(180f)
                } else {
                    indicator.setRotationY(0f)
                }

                indicator.b(cardList, PageChangeListener(1))
            }

            // A missing title clears the text but keeps the view, while a missing subtitle hides
            // its view.
            val title = message.meta!!.displayCard!!.title
            if (title != null) {
                ChatAdapter.textRenderer.render(cardTitle, title, message, true, false, true)
            } else {
                cardTitle.text = ""
            }
            val text = message.meta!!.displayCard!!.subTitle
            if (text != null) {
                cardSubtitle.visibility = View.VISIBLE
                ChatAdapter.textRenderer.render(cardSubtitle, text, message, true, true, true)

            } else {
                cardSubtitle.visibility = View.GONE
            }
            // The placeholder takes the place of the time stamp only when both the title and the
            // subtitle are missing.
            if (title == null && text == null) {
                placeholder().visibility = View.VISIBLE
                timeText.visibility = View.GONE
            } else {
                placeholder().visibility = View.GONE
                timeText.visibility = View.VISIBLE
            }
            val actions = message.meta!!.displayCard!!.actions
            // A null actions list leaves the action list and actionsAdapter as the previous bind
            // set them.
            if (actions != null) {
                // Filtering reads the original list and removes from a copy. The loop runs from
                // the end so that each removeAt still points at the right entry. For example, with
                // [A, B, C] where A and C are disallowed client actions, j = 2 removes C to give
                // [A, B], then j = 0 removes A to give [B].
                val allowedActions: MutableList<Message.Meta.DisplayCard.Action> =
                    ArrayList<Message.Meta.DisplayCard.Action>(actions)
                // Drop client actions whose names are not in the allowed set
                for (j in actions.size - 1 downTo 0) {
                    val item = actions.get(j)
                    // The type is matched ignoring case. A client action with no name is kept, and
                    // actions of other types are never removed.
                    if ("client_action".equals(LiveChatUtil.getString(item.type), ignoreCase = true)) {
                        if (item.clientActionName != null) {
                            if (!ClientActionNames.allowed.contains(item.clientActionName!!)) {
                                allowedActions.removeAt(j)
                            }
                        }
                    }
                }

                // If every action is filtered out, the adapter is cleared so no previous actions
                // remain.
                if (allowedActions.size > 0) {
                    actionList.setLayoutManager(actionLayoutManager)
                    actionsAdapter = ActionAdapter(this, allowedActions, message.meta!!.displayCard!!, message)
                    actionList.setAdapter(actionsAdapter)
                } else {
                    actionsAdapter = null
                    actionList.setAdapter(null)
                }
            }


        }
        // Runs for every message, with or without a display card.
        timeText.text = message.formattedClientTime

    }
}
