package triggers

import results.ApiResult

/** Asks the chat server to fire a trigger (a proactive or custom-action chat). */
class InitiateTrigger {
    /** The chat server is not reachable here, so the trigger is never fired. */
    suspend operator fun invoke(
        acknowledgementKey: String,
        customActionName: String?,
        ignoreDepartmentValidation: Boolean
    ): ApiResult<Void> = ApiResult.serverUnreachable()
}
