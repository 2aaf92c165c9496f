package com.zoho.livechat.android.modules.messages.domain.entities

/**
 * Returns true when this status is [Message.MessageStatus.Failure] or [Message.MessageStatus.WmsFailure].
 */
val Message.MessageStatus.isFailed: Boolean
    get() = this == Message.MessageStatus.Failure || this == Message.MessageStatus.WmsFailure
