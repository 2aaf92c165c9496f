package app.events;

import chat.ChatResult;

/**
 * Receives one ChatResult for each event raised.
 */
public interface OnEventListener {

    void onEvent(ChatResult result);

}
