// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's visitor-auth state (not served), spelled
// app.auth.AuthState by its callers: without the SDK there is no visitor to register.
package app.auth

import users.BaseUser

object AuthState {
    /** Registers the visitor again as [user] (a new anonymous one when null), keeping its data. */
    suspend fun registerVisitor(isRefresh: Boolean, user: BaseUser?) {
    }
}
