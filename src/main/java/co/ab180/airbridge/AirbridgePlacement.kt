/*
 * Sends click and view requests for a deeplink through the click API, then opens the returned
 * deeplink or fallback URL with an ACTION_VIEW intent. The suspending click does the work, and the
 * callback overload runs it on the main dispatcher and relays the outcome. A deeplink is stored
 * only when it opened and the response's app name equals the configured name. Impressions run on
 * the IO dispatcher and drop any failure.
 */
package co.ab180.airbridge

import android.content.Context
import android.content.Intent
import android.net.Uri

import co.ab180.airbridge.internal.DeeplinkStore
import co.ab180.airbridge.internal.network.ClickApi
import co.ab180.airbridge.internal.provider.DeviceIdProvider
import co.ab180.airbridge.internal.provider.DeviceInfoProvider
import co.ab180.airbridge.internal.f0.ApiErrorException
import co.ab180.airbridge.throwable.HttpException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AirbridgePlacement internal constructor(
    private val context: Context,
    private val config: AirbridgeConfig,
    private val clickRequester: ClickApi,
    private val deviceInfo: DeviceInfoProvider,
    private val referrerProvider: DeviceIdProvider,
    private val deeplinkStorage: DeeplinkStore
) {
    /**
     * onComplete follows only onSuccess, never onFailure, and an exception thrown from onSuccess
     * itself also reaches onFailure.
     */
    fun click(
        deeplink: String,
        skipReferrer: Boolean,
        callback: AirbridgeCallback<Boolean>? = null
    ): Job =
        GlobalScope.launch(Dispatchers.Main) {
            runCatching {
                val result = click(deeplink, skipReferrer)
                callback?.onSuccess(result)
                callback?.onComplete()
            }.onFailure {
                callback?.onFailure(it)
            }
        }

    @Throws(HttpException::class)
    suspend fun click(deeplink: String, skipReferrer: Boolean): Boolean {
        // Skipping the referrer sends null instead of querying the provider.
        val referrer = if (skipReferrer)
            null
        else
            referrerProvider.getReferrer()

        try {
            val response = clickRequester.requestClick(
                deeplink = deeplink,
                referrer = referrer,
                deviceId = deviceInfo.getDeviceId(),
                action = "server_to_server_click",
                setDeferred = false
            )

            // The fallback URL is tried only when the deeplink is empty or fails to launch, so the
            // result is true if either one opened.
            val isDeeplinkOpened = openUri(response.deeplink)
            return if (isDeeplinkOpened) {
                // The non-empty check makes the `!!` below unable to throw.
                if (response.appName == config.name && !response.deeplink.isNullOrEmpty()) {
                    deeplinkStorage.store(response.deeplink!!)
                }

                true
            } else {
                openUri(response.fallbackUrl)
            }
        } catch (e: ApiErrorException) {
            throw HttpException(
                statusCode = e.statusCode,
                message = e.message,
                cause = e
            )
        }
    }

    /**
     * Returns false for a null or empty uri, or when startActivity throws; FLAG_ACTIVITY_NEW_TASK
     * lets the launch work from a non-Activity context.
     */
    private fun openUri(uri: String?): Boolean {
        return runCatching {
            if (uri.isNullOrEmpty()) {
                return@runCatching false
            }

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)

            true
        }.getOrElse {
            false
        }
    }

    /**
     * Sends a "view" event for the given deeplink.
     */
    suspend fun _impression(deeplink: String, skipReferrer: Boolean) {
        val referrer = if (skipReferrer)
            null
        else
            referrerProvider.getReferrer()

        clickRequester.requestClick(
            deeplink = deeplink,
            referrer = referrer,
            deviceId = deviceInfo.getDeviceId(),
            action = "view",
            setDeferred = false
        )
    }

    /**
     * Fire-and-forget: runCatching discards failures, so callers only see the Job finish.
     */
    fun impression(deeplink: String, skipReferrer: Boolean): Job =
        GlobalScope.launch(Dispatchers.IO) {
            runCatching {
                _impression(deeplink, skipReferrer)
            }
        }
}
