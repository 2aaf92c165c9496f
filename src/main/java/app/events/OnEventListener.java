/*
 * Contract for receivers of chat outcomes: each ChatResult arrives through onEvent.
 */
package app.events;

import app.chat.result.ChatResult;

public interface OnEventListener {

    void onEvent(ChatResult result);

}
