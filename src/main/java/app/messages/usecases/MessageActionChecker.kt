/*
 * Answers whether a message action is enabled and wraps the answer in an ApiResult. Reply reads a
 * system property, Read asks the chat store, and Edit and Delete each combine two config flags and
 * keep the result in a shared cache. Any other action is enabled.
 */
package app.messages.usecases

import app.message.actions.MessageAction
import app.message.send.MessageSender
import com.tiktok.appevents.m
import results.ApiResult
import settings.ActionSettingsCache
import util.JsonUtil

internal class MessageActionChecker(val messagesRepository: MessageSender) {

    fun isMessageActionEnabled(messageAction: MessageAction): ApiResult<Boolean> {
        var isEnabled: Boolean
        when (messageAction) {
            MessageAction.Reply -> {
                // Only the exact string "true" enables reply. The property defaults to "true" when
                // unset, so any other value that is set disables it.
                isEnabled = System.getProperty("is_mobilisten_reply_enabled", "true") == "true"
            }

            MessageAction.Read -> {
                isEnabled = messagesRepository.chatStore.isReadEnabled()
            }

            MessageAction.Edit -> {
                // A cached value wins; otherwise it is read from the config and cached
                isEnabled =
                    messagesRepository.chatStore.run {
                        // Edit needs both the general message_actions enabled flag and the visitor
                        // edit flag. Whatever boolean results, false included, is stored, so later
                        // calls return it without rereading the config.
                        ActionSettingsCache.instance.editEnabled ?: (
                            JsonUtil.isTrue(
                                configJson()?.get("message_actions")?.let { m.d(it) }
                                    ?.get("enabled")?.let { m.b(it) }
                            ) && JsonUtil.isTrue(
                                configJson()?.get("message_actions")?.let { m.d(it) }
                                    ?.get("visitor")?.let { m.d(it) }?.get("edit")?.let { m.b(it) }
                            )
                        ).also { ActionSettingsCache.instance.editEnabled = it }
                    }

            }

            MessageAction.Delete -> {
                isEnabled =
                    messagesRepository.chatStore.run {
                        // Delete follows the same rule as Edit, but it reads the visitor delete
                        // flag and stores the result in deleteEnabled.
                        ActionSettingsCache.instance.deleteEnabled ?: (
                            JsonUtil.isTrue(
                                configJson()?.get("message_actions")?.let { m.d(it) }
                                    ?.get("enabled")?.let { m.b(it) }
                            ) && JsonUtil.isTrue(
                                configJson()?.get("message_actions")?.let { m.d(it) }
                                    ?.get("visitor")?.let { m.d(it) }?.get("delete")?.let { m.b(it) }
                            )
                        ).also { ActionSettingsCache.instance.deleteEnabled = it }
                    }
            }

            else -> {
                // Actions that have no rule of their own are treated as enabled.
                isEnabled = true
            }
        }
        return ApiResult(isEnabled)
    }
}
