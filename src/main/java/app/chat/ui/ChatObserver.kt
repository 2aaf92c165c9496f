/*
 * Copies observed chat updates into the fragment's chat field.
 */
package app.chat.ui

import androidx.lifecycle.Observer
import com.zoho.livechat.android.models.SalesIQChat

/** Keeps the fragment's chat in step with an observed chat; a null value leaves it unchanged. */
class ChatObserver(private val fragment: ChatFragment) : Observer<SalesIQChat?> {
    override fun onChanged(value: SalesIQChat?) {
        // Skipping null keeps the last known chat instead of clearing it.
        if (value != null) fragment.chat = value
    }
}
