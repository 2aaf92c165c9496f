package forms

import com.zoho.livechat.android.utils.ChatCache
import com.zoho.livechat.android.utils.L_2

/** Form state shared by the chat screens. */
object FormHelper {
    /**
     * Drops the pending form and the step being asked, so the next text goes out as a plain
     * message. Cached forms other than [form] are left alone.
     */
    fun cancel(form: FormData?) {
        if (form != null) {
            if (L_2.p === form) L_2.p = null
            if (L_2.B.a === form) L_2.B.a = null
            if (ChatCache.formData === form) ChatCache.formData = null
        }
        L_2.q = null
        ChatCache.formField = null
    }
}
