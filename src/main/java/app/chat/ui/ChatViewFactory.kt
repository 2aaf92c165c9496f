/*
 * Builds a new object on each invoke, chosen by id: the unread-messages view, a message options
 * handler, a swipe callback, or an enter or exit animation. Case 0 inflates the layout detached,
 * checks its required children, tints the container's drawable and attaches the root to the
 * fragment's view itself. If a required child is missing, it throws NullPointerException naming
 * that child. The handler and swipe cases send user actions back into the fragment through
 * MessageActionHandler and bindReplyOrEdit. The animation cases return null when the fragment has
 * no context.
 */
package app.chat.ui

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.zoho.livechat.android.modules.common.ui.views.MobilistenTextView
import app.message.options.MessageOptionsHandler
import app.swipe.SwipeHelperCallback
import app.swipe.SwipeSettings

internal class ChatViewFactory(
    private val id: Int,
    private val owner: ChatFragment,
) : (() -> Any?) {
    override fun invoke(): Any? {
        return when (id) {
            0 -> {
                // attachToRoot is false, so the view joins the fragment only through the explicit
                // addView, after every child check has passed.
                val inflated = owner.layoutInflater.inflate(
                    R.layout.unread_messages_view,
                    owner.view as? ViewGroup,
                    false,
                )
                val root = inflated as ConstraintLayout
                // Each required child view is checked in turn; the first missing one is reported.
                var missingId = 2131362331
                if (ViewBindings.findChildViewById<ProgressBar>(inflated, 2131362331) != null) {
                    missingId = 2131362332
                    if (ViewBindings.findChildViewById<ConstraintLayout>(inflated, 2131362332) != null) {
                        missingId = R.id.container
                        val containerView = ViewBindings.findChildViewById<View>(inflated, R.id.container)
                        if (containerView != null) {
                            missingId = 2131363256
                            if (ViewBindings.findChildViewById<MobilistenTextView>(inflated, 2131363256) != null) {
                                (containerView.background as GradientDrawable).apply {
                                    // The container's existing GradientDrawable is recoloured from
                                    // a theme attribute and set back as its background.
                                    val color = com.zoho.livechat.android.utils.m.g(owner.context, R.attr.lc_unreadMessageBgColor)
                                    setColor(color)
                                    containerView.background = this
                                }
                                root.setBackgroundColor(owner.resources.getColor(2131099792, owner.context?.theme))
                                (owner.view as? ViewGroup)?.addView(root)
                                // The root is returned even when the fragment's view is not a
                                // ViewGroup and nothing was added.
                                return root
                            }
                        }
                    }
                }
                // Example: if the ProgressBar is found but no view has ID 2131362332, missingId
                // still holds 2131362332 here, so that resource name is reported.
                throw NullPointerException(
                    "Missing required view with ID: " + inflated.resources.getResourceName(missingId),
                )
            }

            1 -> MessageOptionsHandler(MessageActionHandler(owner))

            2 -> {
                // The swipe direction given to SwipeSettings is 4 or 8, picked by J_2.f().
                val directions = if (com.zoho.livechat.android.utils.J_2.f()) 4 else 8
                SwipeHelperCallback(
                    swipeSettings = SwipeSettings(
                        direction = directions,
                        onSwipeCompleted = { messageOperationData ->
                            if (messageOperationData != null) {
                                // A completed swipe with null operation data is ignored.
                                owner.bindReplyOrEdit(messageOperationData)
                            }
                        },
                    ),
                )
            }

            3 -> {
                if (owner.context != null) AnimationUtils.loadAnimation(owner.context, R.anim.trans_right_in) else null
            }

            else -> {
                // Any id other than 0 to 3 yields the exit animation, or null without a context.
                if (owner.context != null) AnimationUtils.loadAnimation(owner.context, R.anim.trans_right_out) else null
            }
        }
    }
}
