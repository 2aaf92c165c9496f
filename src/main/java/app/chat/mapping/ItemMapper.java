/*
 * Declares one mapping from a MessageHandler to a Providers value.
 */
package app.chat.mapping;

import core.Providers;

import messaging.MessageHandler;

public interface ItemMapper {
    Providers map(MessageHandler handler);
}
