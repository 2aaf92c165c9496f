/*
 * Shows MessageOperationData rows for a MessageOperationsDialog. onCreateViewHolder inflates a row
 * and wraps its root, icon and label in a ThreeViewBinding. onBindViewHolder fills the label from
 * the operation's string resource and the icon from its drawable, recoloured from theme
 * attributes, with a separate colour scheme for Delete. Rows come from the mutable items list,
 * which OperationClickListener kind 0 reads back by the holder's position when a row is clicked.
 */
package app.message.options

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.obtarix.routemap.R

import com.zoho.livechat.android.modules.common.ui.views.MobilistenTextView
import com.zoho.livechat.android.utils.LiveChatUtil

import common.ThreeViewBinding

import app.message.actions.MessageAction

import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import androidx.viewbinding.ViewBindings as ViewLookup

/**
 * Adapter for displaying message operation options.
 */
public class MessageOperationAdapter(public val dialog: MessageOperationsDialog) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * getItemCount and onBindViewHolder read this list directly, and nothing here notifies the
     * adapter, so changes reach the rows only through a notify call from the owner.
     */
    public var items: ArrayList<MessageOperationData> = ArrayList()

    public override fun getItemCount(): Int {
        return items.size
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder must come from this adapter's onCreateViewHolder; any other holder type
        // throws ClassCastException here.
        val viewHolder = holder as MessageOperationViewHolder
        val operationData: MessageOperationData = items[position]
        val binding = viewHolder.binding
        val label = binding.label as MobilistenTextView
        // The assignment compiles only because MessageOperationsDialog is a Fragment, which
        // supplies getString.
        val fragment: Fragment = dialog
        label.text = fragment.getString(operationData.messageOperationStringResourceId)
        val root: View = binding.root as ConstraintLayout
        val ctx = root.context
        val iconRes = operationData.imageResourceId
        // Stays null if the context is missing or loading throws, and the icon then shows nothing.
        var drawable: Drawable? = null
        if (ctx != null) {
            try {
                val loaded = ctx.resources.getDrawable(iconRes, ctx.theme)
                if (loaded != null) {
                    // mutate gives this row its own drawable state, so the colour filter does not
                    // spread to other drawables loaded from the same resource.
                    drawable = loaded.mutate()
                }
                // SRC_IN keeps the icon's shape and replaces its pixels' colour with the resolved
                // value.
                drawable?.setColorFilter(
                    PorterDuffColorFilter(
                        com.zoho.livechat.android.utils.m.g(ctx, R.attr.chat_menu_icon),
                        PorterDuff.Mode.SRC_IN
                    )
                )
            } catch (e: Throwable) {
                // A failure is only logged, and the row still binds with its text and no icon.
                LiveChatUtil.log(e)
            }
        }
        val icon = binding.icon as ImageView
        icon.setImageDrawable(drawable)
        val text = binding.label as MobilistenTextView
        // A filter set on a drawable overrides its tint, so the filter applied above is cleared
        // before the Delete row's icon takes the alert colour.
        if (operationData.messageAction == MessageAction.Delete) {
            val deleteColor = com.zoho.livechat.android.utils.m.g(fragment.context, R.attr.chat_alert_color)
            text.setTextColor(deleteColor)
            icon.drawable?.let {
                it.colorFilter = null
                DrawableCompat.setTint(it, deleteColor)
            }
        } else {
            // Holders are recycled, so this reset keeps a row that last showed Delete from keeping
            // the alert text colour.
            text.setTextColor(com.zoho.livechat.android.utils.m.g(root.context, R.attr.chat_menu_text))
        }
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.siq_item_message_operation, parent, false)
        // Children are clipped to the outline of the row's background.
        view.clipToOutline = true
        // Records which lookup failed for the error below: the icon's id at first, switched to the
        // label's id only when the icon exists but the label does not.
        var missingId = R.id.siq_message_operation_icon
        val icon = ViewLookup.findChildViewById<View>(view, R.id.siq_message_operation_icon) as ImageView?
        if (icon != null) {
            val layout = view as ConstraintLayout
            val label = ViewLookup.findChildViewById<View>(view, R.id.siq_message_operation_label) as MobilistenTextView?
            if (label != null) {
                val binding = ThreeViewBinding(layout, icon, label, 9)
                return MessageOperationViewHolder(this, binding)
            }
            missingId = R.id.siq_message_operation_label
        }
        val resourceName = view.resources.getResourceName(missingId)
        // The message names the missing resource, for example the label id when the layout has an
        // icon but no label.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
