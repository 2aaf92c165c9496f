/*
 * Clears the repository's visitor data first, and only if that succeeds asks ZohoLiveChat to clear
 * the registered visitor's data. The coroutine stays suspended until the continuation handed to
 * ActionLambda is resumed; on failure the repository's result is returned at once.
 */
package app.auth

import animation2.ActionLambda
import app.login.BaseUser
import app.result.ApiResult
import com.zoho.livechat.android.ZohoLiveChat
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import livechat.init.InitHelper

suspend fun clearVisitorDataJob(keepData: Boolean, repository: BaseUser): ApiResult<*> {
    var result: ApiResult<*> = AuthProviders.visitorDataViewModel.repository.clearData()
    return suspendCoroutine { continuation ->
        if (result.isSuccess) {
            ZohoLiveChat.clearDataForRegisterVisitor(
                InitHelper.resolveApplication(), keepData, keepData, repository,
                null,
                ActionLambda(keepData, continuation, 4)
            )
        } else {
            if (result.isSuccess) {
                result = result.withValue(value = false)
            }
            continuation.resume(result)
        }
    }
}
