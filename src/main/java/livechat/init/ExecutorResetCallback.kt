/*
 * Reinitialises the executor service whenever a callback receives a failure.
 */
package livechat.init

import com.zoho.livechat.android.utils.LiveChatUtil

val ExecutorResetCallback: (Throwable?) -> Unit = { if (it != null) LiveChatUtil.reInitialiseExecutorService() }
