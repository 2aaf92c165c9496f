/*
 * Robolectric tests of bot messages that the chat server sends as a single message list over the
 * socket into an open chat. Each test opens a connected chat, has the server send one or more
 * lists, and waits until the ids of every message show in the chat. The first test checks the
 * display order, the text and bot flag of each message, and that sending the list again adds no
 * copies. The second checks that two lists sent back to back both show.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.chat.ui.ChatFragment;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.ChatServer;

/**
 * The portal's bot sends several messages at once, as one message list over the app's socket
 * (app.chat2.onWmsTextMessage, the bot's path); the open chat shows them as the bot's, in order, and a list sent again
 * shows nothing twice.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatBotMessagesTest {

    @BeforeClass
    public static void server() {
        ChatServer.start();
    }

    /** The ids of the shown messages, top to bottom. */
    private static List<String> shownIds(ChatFragment chat) {
        // Reads the ids in the order ChatScreenSteps.shownMessages returns them.
        List<String> ids = new ArrayList<>();
        for (Message m : ChatScreenSteps.shownMessages(chat)) ids.add(m.getId());
        return ids;
    }

    @Test
    public void botMessageListShowsItsMessagesInOrderOnce() throws Exception {
        // A one-element array that connectedChat fills in with the chat id.
        String[] opened = new String[1];
        ChatFragment chat = ChatScreenSteps.connectedChat("How do I import a GPX track?", opened);
        String chatId = opened[0];

        List<String> texts = Arrays.asList("Hi, I am Route Bot.", "Open Routes and tap Import.", "Then pick your GPX file.");
        List<String> ids = ChatServer.sendBotMessageList(chatId, texts.toArray(new String[0]));
        // The bot's messages arrive asynchronously over the socket, so the test waits until every
        // id shows.
        ChatStartUpTest.await(() -> shownIds(chat).containsAll(ids));
        // The list holds them newest first (its position 0 is drawn at the bottom), so they read top to bottom in order.
        List<String> shown = shownIds(chat);
        assertTrue(shown.indexOf(ids.get(0)) > shown.indexOf(ids.get(1)) && shown.indexOf(ids.get(1)) > shown.indexOf(ids.get(2)));
        for (Message m : ChatScreenSteps.shownMessages(chat)) {
            // Messages that are not part of the list, such as the visitor's question, are skipped.
            int i = ids.indexOf(m.getId());
            if (i < 0) continue;
            assertEquals(texts.get(i), m.getContent());
            assertTrue(m.isBotMessage());
        }

        // The same list again, then one more bot message: the list's messages still show once each.
        assertEquals(1, ChatServer.resendBotMessageList(chatId));
        // A later message acts as a marker: once it shows, the resent list sent before it has been
        // handled too.
        String next = ChatServer.sendBotMessage(chatId, "Anything else?", false, null, null);
        ChatStartUpTest.await(() -> shownIds(chat).contains(next));
        // Each id of the list must appear exactly once, whether the resend came before or after
        // the marker.
        for (String id : ids) assertEquals(1, java.util.Collections.frequency(shownIds(chat), id));
    }

    /** Two lists sent at once: the first list's messages are not lost to the second. */
    @Test
    public void twoBotMessageListsSentAtOnceBothShow() throws Exception {
        String[] opened = new String[1];
        ChatFragment chat = ChatScreenSteps.connectedChat("Can I draw a route by hand?", opened);
        // Copied into an ArrayList so the second list's ids can be added to it.
        List<String> ids = new ArrayList<>(ChatServer.sendBotMessageList(opened[0], "Yes.", "Tap the pencil."));
        ids.addAll(ChatServer.sendBotMessageList(opened[0], "Then draw on the map.", "Anything else?"));
        // Both lists reach the app before the chat handles either.
        Thread.sleep(500);
        ChatStartUpTest.await(() -> shownIds(chat).containsAll(ids));
    }
}
