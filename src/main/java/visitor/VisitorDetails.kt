/*
 * Writes visitor contact data into the chat's configuration store under typed keys.
 */
package visitor

import com.zoho.livechat.android.utils.F_2
import config.ChatConfigKey

/** The visitor's contact details as the chat keeps them in its configuration store. */
object VisitorDetails {
    /** Stores the e-mail the visitor gave; it identifies the visitor in later chats. */
    @JvmStatic
    fun setEmail(email: String?) {
        // The value goes under ChatConfigKey.VisitorEmail, and a null email is passed on as it is.
        F_2.b().a(ChatConfigKey.VisitorEmail, email)
    }
}
