/*
 * Connects a chat through ChatScreenSteps.connectedChat, then has the local ChatServer act as the
 * operator on it. It waits for the effect in three places: the fragment's chat, the chat stored by
 * LiveChatUtil, and the server's conversation. connectedChat hands the chat id back through a
 * one-element array, which the server calls and the stored-chat lookups then use.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import app.chat.ui.ChatFragment;
import com.obtarix.routemap.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.ChatServer;

/**
 * What the operator does to the chat itself (an "info" frame on the app's socket) reaches the open
 * chat: the operator ends it, or takes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatOperatorEventsTest {

    @BeforeClass
    public static void server() {
        ChatServer.start();
    }

    /** Whether the chat list holds a row with [text]. */
    private static boolean shows(ChatFragment chat, String text) {
        return ChatScreenSteps.shown(chat, text) != null;
    }

    @Test
    public void operatorEndingTheChatShowsItEnded() throws Exception {
        // A one-element array lets the step return the chat id alongside the fragment it returns.
        String[] chatId = new String[1];
        ChatFragment chat = ChatScreenSteps.connectedChat("Why does my route skip the ferry?", chatId);

        ChatServer.endChatByOperator(chatId[0]);
        // The fragment's chat reaching status 4 is awaited; the server conversation and the stored
        // chat are then checked without waiting.
        ChatStartUpTest.await(() -> chat.getChat().getStatus() == 4);
        assertEquals("closed", ChatScreenSteps.conversation("Why does my route skip the ferry?").getStatus());
        assertEquals(4, LiveChatUtil.getChat(chatId[0]).getStatus());
        // Its list shows the operator's info line.
        ChatStartUpTest.await(() -> shows(chat, ChatServer.operator.getName() + " ended the chat"));
        // As the portal takes ratings, the ended chat asks for feedback (its feedback card).
        ChatStartUpTest.await(() -> ChatScreenSteps.shownMessages(chat).stream().anyMatch(m -> m.getMessageType() == Message.Type.Feedback));
    }

    @Test
    public void operatorTakingTheChatBecomesItsAttender() throws Exception {
        String[] chatId = new String[1];
        ChatFragment chat = ChatScreenSteps.connectedChat("Who can take my question about route sharing?", chatId);

        ChatServer.attendChatByOperator(chatId[0]);
        // The attender name is awaited first; the attender id and queue position are read only
        // once the name is there.
        ChatStartUpTest.await(() -> ChatServer.operator.getName().equals(LiveChatUtil.getChat(chatId[0]).getAttenderName()));
        SalesIQChat stored = LiveChatUtil.getChat(chatId[0]);
        assertEquals(ChatServer.operator.getId(), stored.getAttenderid());
        // The queue position is 0 once the operator holds the chat.
        assertEquals(0, stored.getQueuePosition());
        ChatStartUpTest.await(() -> shows(chat, ChatServer.operator.getName() + " joined the chat"));
        assertTrue(ChatScreenSteps.conversation("Who can take my question about route sharing?").getJoined());
        // The taken chat is connected (status 2), stored so and on screen, where the operator's row counts as read.
        ChatStartUpTest.await(() -> LiveChatUtil.getChat(chatId[0]).getStatus() == 2 && chat.getChat().getStatus() == 2);
        assertEquals(0, LiveChatUtil.getChat(chatId[0]).getUnreadCount());
        // A reply in the taken chat leaves the input once it is sent.
        ChatScreenSteps.send(chat, "Thanks for taking it.");
        // The Sent status shows that the server took the reply, not just that a row was added to
        // the list.
        ChatStartUpTest.await(() -> shows(chat, "Thanks for taking it.") && ChatScreenSteps.shown(chat, "Thanks for taking it.").getStatus() == Message.Status.Sent);
        assertEquals("", ((EditText) chat.requireView().findViewById(R.id.message_edit_text)).getText().toString());
    }
}
