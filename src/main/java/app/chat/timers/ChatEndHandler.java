/*
 * When a chat ends, the chat is read again by its id, and an h_2 is started for the visitor only
 * if the stored status is 1 or 5. In every case the chat's entry is then dropped from the shared
 * timer map.
 */
package app.chat.timers;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.utils.h_2;

import listeners.OnChatStateListener;

public final class ChatEndHandler implements OnChatStateListener {
    public final SalesIQChat chat;

    public ChatEndHandler(SalesIQChat sChat) {
        this.chat = sChat;
    }

    @Override
    public final void onChatEnded() {
        SalesIQChat updatedChat = LiveChatUtil.getChat(chat.getChid());
        if (updatedChat != null && (updatedChat.getStatus() == 1 || updatedChat.getStatus() == 5)) {
            (new h_2(chat.getVisitorid(), true)).start();
        }
        TimerRegistry.getTimers().remove(chat.getChid());
    }
}
