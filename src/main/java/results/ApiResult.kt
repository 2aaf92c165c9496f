/*
 * Success depends on error alone: success(null) still counts as success with value() null, and a
 * failure always carries a ChatInfo. The private constructor makes the companion factories the
 * only way to build a result.
 */
package results

/**
 * The outcome of a chat use case or repository call: its value, or the [error] that stopped it.
 */
class ApiResult<T> private constructor(private val data: T?, val error: ChatInfo?) {

    val isSuccess: Boolean
        get() = error == null

    /** The value; null on failure. */
    fun value(): T? = data

    companion object {
        fun <T> success(data: T?): ApiResult<T> = ApiResult(data, null)

        fun <T> failure(error: ChatInfo): ApiResult<T> = ApiResult(null, error)

        /** The chat server is not reachable from this app, so every server call ends here. */
        fun <T> serverUnreachable(): ApiResult<T> = failure(ChatInfo.SERVER_UNREACHABLE)
    }
}
