/*
 * Message row that shows an icon inside the bubble and creates the image view only when it is
 * first asked for.
 */
package app.chat.ui2

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.support.v4.media.session.a_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.ui.ChatFragment

class IconMessageView(root: ConstraintLayout, container: ConstraintLayout, callback: ChatFragment<*>) : BaseMessageHolder(root, callback) {
    var iconView: AppCompatImageView? = null

    init {
        this.container = container
        this.contentView()?.setOnLongClickListener(this.longClickListener())
    }

    val icon: AppCompatImageView
        get() {
            // The first read builds the view, adds it to container, gives it R.id.icon, the error
            // drawable and a tint filter, and caches it. Later reads return that same view.
            // container!! depends on init having set container, which it does before any read.
            var iconView = iconView
            if (iconView == null) {
                val context = context()
                iconView = AppCompatImageView(context)
                iconView.id = R.id.icon
                addView(container!!, iconView, null)

                iconView.setImageResource(R.drawable.salesiq_bot_error)
                val iconTintColor = a_2.r(
                    iconView.context,
                    2130969894,
                    -1.0f
                )
                iconView.setColorFilter(PorterDuffColorFilter(iconTintColor, PorterDuff.Mode.SRC_ATOP))
                this.iconView = iconView
            }
            return iconView
        }
}
