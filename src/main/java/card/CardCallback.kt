/*
 * A TimeZonePresenter that writes the picked zone back into the form that opened the list.
 */
package card

import app.article.ui.InputCardFragment
import app.chat.launcher.ClickAction
import com.zoho.livechat.android.utils.LiveChatUtil
import presenters.TimeZonePresenter

/**
 * Receives the time zone picked in TimeZoneFragment for a time-slot card's form. Kind 12: [source] is the
 * ClickAction (kind 14) that opened the list over its InputCardFragment; the picked entry becomes the form's zone,
 * shown as "gmt name", and is what the form sends with the slot.
 */
class CardCallback(@JvmField val source: Any?, @JvmField val kind: Int) : TimeZonePresenter {
    override fun onResult(map: Map<Any?, Any?>) {
        // Both casts must hold, with source a ClickAction whose target is an InputCardFragment, or
        // this throws ClassCastException.
        val form = (source as ClickAction).target as InputCardFragment
        form.timeZoneInfo = map
        // The gmt and name entries are joined by a space: GMT+01:00 and Europe/Paris give
        // "GMT+01:00 Europe/Paris".
        form.timezoneValue.text = LiveChatUtil.getString(map["gmt"]) + " " + LiveChatUtil.getString(map["name"])
        // The list took the screen's action bar for its search; the form's toolbar takes it back, so its send item shows again.
        (form.requireActivity() as androidx.appcompat.app.AppCompatActivity).setSupportActionBar(form.toolbar)
    }
}
