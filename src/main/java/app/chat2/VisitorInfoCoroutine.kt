/*
 * Copies visitor details from an incoming payload: a name goes to config and, when chid is
 * present, to the database holder's visitor lookup for that chat; an email goes to VisitorDetails
 * and a phone to config.
 */
package app.chat2

import com.zoho.livechat.android.utils.F_2
import config.ChatConfigKey
import java.util.Hashtable
import visitor.VisitorDetails

    suspend fun ChatMessageProcessor.updateVisitorInfo(h: Hashtable<String, Any>) {
        val msg = h.get("msg")
        // A msg that is not a Hashtable leaves all three fields null, so nothing is stored; a
        // VISITORDATA value of another type makes the cast throw.
        val ht: Hashtable<*, *>? = if (msg is Hashtable<*, *>) msg else null
        val visitorData = ht?.get("VISITORDATA") as Hashtable<*, *>?
        val name = visitorData?.get("name")?.toString()
        val email = visitorData?.get("email")?.toString()
        val phone = visitorData?.get("phone")?.toString()
        if (name != null) {
            F_2.b().b(ChatConfigKey.VisitorName, name, false)
            if (h.containsKey("chid")) {
                (this.databaseHolder).fetchVisitorInfo(h.get("chid").toString(), name)
            }
        }
        if (email != null) VisitorDetails.setEmail(email)
        if (phone != null) {
            F_2.b().c(ChatConfigKey.VisitorPhone, phone)
        }
    }
