// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's visitor-auth state (not served), spelled
// app.auth.AuthState by its callers: without the SDK there is no visitor to register.
package app.auth

import android.content.SharedPreferences
import app.chat.ChatFlags
import app.user.InitReason
import com.zoho.livechat.android.modules.jwt.ui.models.SalesIQJWTAuth
import results.ApiResult
import results.ChatInfo
import users.BaseUser

object AuthState {
    /** Registers the visitor again as [user] (a new anonymous one when null), keeping its data. */
    suspend fun registerVisitor(isRefresh: Boolean, user: BaseUser?) {
    }

    /** The visitor the app logged in (setUser); null while the visitor is anonymous. */
    private var user: BaseUser? = null

    fun getUser(): BaseUser? = user

    fun setUser(user: BaseUser?) {
        this.user = user
    }

    /** Whether the logged-in visitor authenticates with a JWT. */
    fun isJwtAuth(): Boolean = user is SalesIQJWTAuth

    /** Authenticates the JWT visitor [user] with the chat server, which has no JWT login: always refused. */
    suspend fun authenticate(user: SalesIQJWTAuth, reason: InitReason): ApiResult<Unit> =
        ApiResult.failure(ChatInfo(null, "JWT visitors are not supported by the chat server"))

    /** Registers the JWT visitor [user] again; refused for the same reason as [authenticate]. */
    suspend fun registerVisitor(isRefresh: Boolean, user: SalesIQJWTAuth): ApiResult<Unit> =
        ApiResult.failure(ChatInfo(null, "JWT visitors are not supported by the chat server"))

    /** The visitor-auth store; its local side is the chat's preferences. */
    val repository = Repository()

    class Repository {
        val localDataSource = LocalDataSource()
    }

    class LocalDataSource {
        fun preferences(): SharedPreferences? = ChatFlags.getPreferences()
    }
}
