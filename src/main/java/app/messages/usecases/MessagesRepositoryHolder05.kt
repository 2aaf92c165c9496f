/*
 * Only wraps a MessageSender in a public property, with no methods.
 */
package app.messages.usecases

import app.message.send.MessageSender

internal class MessagesRepositoryHolder05(val messagesRepository: MessageSender)
