/*
 * Builds Message instances for three creation paths. Each path turns acknowledgmentId into its
 * decimal string, wraps data together with its TextFormatter.format result in a FormattedText, and
 * derives creationDate from createdTime through TimeUtils. The builders differ only in which of
 * meta, position and respondedMessage they fill.
 */
package com.zoho.livechat.android.modules.messages.domain.entities

import timeutil.TimeUtils
import textformat.TextFormatter

/**
 * Requires a non-null acknowledgementKey, while meta and position default to null and the tenth
 * constructor argument is always null. For example, an acknowledgmentId of 42 is stored as the
 * string "42".
 */
internal fun createMessage(
    acknowledgementKey: String,
    id: String?,
    chatId: String,
    messageType: Message.MessageInputType,
    status: Message.MessageStatus,
    acknowledgmentId: Long,
    uniqueID: String,
    sender: String?,
    timeStamp: Long,
    createdTime: Long,
    content: String?,
    data: String?,
    meta: Message.Meta? = null,
    position: Int? = null
) = Message(
    acknowledgementKey, id, chatId, messageType, status, acknowledgmentId.toString(), uniqueID, position, sender, null,
    timeStamp, createdTime, content, data, Message.FormattedText(data, TextFormatter.format(data)),
    meta = meta,
    creationDate = TimeUtils.toCreationDate(createdTime)
)

/**
 * Works like createMessage, but it accepts a null acknowledgementKey, never sets meta, and makes
 * the caller pass position explicitly even when it is null.
 */
internal fun createMessageWithIds(
    acknowledgementKey: String?,
    id: String?,
    chatId: String,
    messageType: Message.MessageInputType,
    status: Message.MessageStatus,
    acknowledgmentId: Long,
    uniqueID: String,
    sender: String?,
    timeStamp: Long,
    createdTime: Long,
    content: String?,
    data: String?,
    position: Int?
) = Message(
    acknowledgementKey, id, chatId, messageType, status, acknowledgmentId.toString(), uniqueID,
    position, sender, null, timeStamp, createdTime, content, data, Message.FormattedText(
        data, TextFormatter.format(data)
    ),
    creationDate = TimeUtils.toCreationDate(createdTime)
)

/**
 * Returns a new Message in which only infoMessage is replaced, leaving the receiver unchanged.
 */
fun Message.copyWithInfoMessage(infoMessage: Message.InfoMessage) = copy(infoMessage = infoMessage)

/**
 * Position is always null here, and respondedMessage is passed by name, so it may be null as well.
 */
internal fun createRespondedMessage(
    acknowledgementKey: String,
    id: String?,
    chatId: String,
    messageType: Message.MessageInputType,
    status: Message.MessageStatus,
    acknowledgmentId: Long,
    uniqueID: String,
    sender: String?,
    timeStamp: Long,
    createdTime: Long,
    content: String?,
    data: String?,
    respondedMessage: Message.RespondedMessage?
) = Message(
    acknowledgementKey, id, chatId, messageType, status, acknowledgmentId.toString(), uniqueID, null, sender, null,
    timeStamp, createdTime, content, data, Message.FormattedText(data, TextFormatter.format(data)),
    respondedMessage = respondedMessage,
    creationDate = TimeUtils.toCreationDate(createdTime)
)
