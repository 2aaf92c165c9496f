/*
 * Drives a running test chat server from the operator's side and checks that an open chat screen
 * follows each change live. Each test opens a connected chat through ChatScreenSteps, which fills
 * a one-element array with the server's chat id. The test then calls ChatServer with that id and
 * polls with ChatStartUpTest.await until the adapter's rows reflect the change. Row state is read
 * from the adapter's messages, and what the user sees is checked by laying out the RecyclerView
 * and reading its drawn text views. The server is started once for the class, and the operator is
 * set online after every test so that an offline state does not carry into the next one.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.chat.ui.ChatFragment;
import com.obtarix.routemap.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.ChatServer;

/**
 * What the operator does on the chat server's side reaches the open chat through the app's socket
 * (PexConnection): a message, its edit and deletion, typing, going offline and online again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRealtimeTest {

    @BeforeClass
    public static void server() {
        ChatServer.start();
    }

    /** The portal's operator is online again for the next test. */
    @After
    public void operatorBackOnline() {
        ChatServer.setOperatorOnline(true);
    }

    /** The rows of the chat list, as the adapter holds them. */
    private static List<Message> shown(ChatFragment chat) {
        // Rows can sit in the adapter before the list has drawn them, so state checks read this
        // list rather than the views.
        return ChatScreenSteps.shownMessages(chat);
    }

    private static Message shownWithId(ChatFragment chat, String id) {
        // Linear scan by id that returns null until the row has arrived, which the await
        // conditions treat as not yet; with duplicate ids the first match wins.
        for (Message m : shown(chat)) {
            if (id.equals(m.getId())) return m;
        }
        return null;
    }

    /** The texts the chat list draws. */
    private static List<String> drawnTexts(ChatFragment chat) {
        RecyclerView list = chat.requireView().findViewById(R.id.chat_recycler_view);
        // Measuring and laying out at a fixed 1080 by 1920 size makes the RecyclerView create
        // child views under Robolectric; only rows laid out within that height get a child, so
        // texts come from what is actually on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView text = list.getChildAt(i).findViewById(R.id.textView);
            // A row without a textView, or whose textView is not VISIBLE, adds nothing, so hidden
            // text never counts as drawn.
            if (text != null && text.getVisibility() == View.VISIBLE) texts.add(text.getText().toString());
        }
        return texts;
    }

    @Test
    public void operatorMessageShowsAndFollowsItsEditAndDeletion() throws Exception {
        String[] chatId = new String[1];
        ChatFragment chat = ChatScreenSteps.connectedChat("My route export stops at 50%", chatId);

        String id = ChatServer.sendOperatorMessage(chatId[0], "Hi, which phone do you use?");
        // The id returned by the server ties the server-side action to the adapter row, and the
        // wait ends once a row with that id appears.
        ChatStartUpTest.await(() -> shownWithId(chat, id) != null);
        Message message = shownWithId(chat, id);
        assertEquals("Hi, which phone do you use?", message.getContent());
        assertEquals(ChatServer.operator.getName(), message.getSenderName());
        assertTrue(drawnTexts(chat).contains("Hi, which phone do you use?"));

        ChatServer.editOperatorMessage(chatId[0], id, "Hi, which phone and app version do you use?");
        // Waits on the new content rather than the edited flag, so the flag is only checked after
        // the edited text has landed.
        ChatStartUpTest.await(() -> "Hi, which phone and app version do you use?".equals(shownWithId(chat, id).getContent()));
        assertTrue(shownWithId(chat, id).isEdited());

        ChatServer.deleteOperatorMessage(chatId[0], id);
        // After deletion the row stays in the adapter, flagged deleted; the drawn list must show
        // the deleted-message string instead of the last edited text.
        ChatStartUpTest.await(() -> shownWithId(chat, id).isDeleted());
        List<String> texts = drawnTexts(chat);
        assertTrue(texts.contains(chat.getString(R.string.chat_message_deleted)));
        assertFalse(texts.contains("Hi, which phone and app version do you use?"));

        // An edited file stays a file.
        String file = ChatServer.sendOperatorFile(chatId[0], "harbour-loop.pdf", "application/pdf", "%PDF-1.4".getBytes());
        ChatStartUpTest.await(() -> shownWithId(chat, file) != null);
        // Editing the file with its own name still marks it edited, and the assertion below checks
        // that its type stays File rather than becoming text.
        ChatServer.editOperatorMessage(chatId[0], file, "harbour-loop.pdf");
        ChatStartUpTest.await(() -> shownWithId(chat, file).isEdited());
        assertEquals(Message.Type.File, shownWithId(chat, file).getMessageType());
    }

    @Test
    public void operatorTypingAndOnlineStatusShowInOpenChat() throws Exception {
        String[] chatId = new String[1];
        ChatFragment chat = ChatScreenSteps.connectedChat("Can I plan a route offline?", chatId);

        // Typing: the typing row is the list's newest row (its first, drawn at the bottom) until the operator stops, or writes.
        ChatServer.setOperatorTyping(chatId[0], true);
        // The emptiness check guards get(0) before any row has arrived; the later waits skip it
        // because the list already holds rows by then.
        ChatStartUpTest.await(() -> !shown(chat).isEmpty() && Boolean.TRUE.equals(shown(chat).get(0).isTyping()));
        ChatServer.setOperatorTyping(chatId[0], false);
        ChatStartUpTest.await(() -> !Boolean.TRUE.equals(shown(chat).get(0).isTyping()));
        ChatServer.setOperatorTyping(chatId[0], true);
        ChatStartUpTest.await(() -> Boolean.TRUE.equals(shown(chat).get(0).isTyping()));
        String id = ChatServer.sendOperatorMessage(chatId[0], "Yes, download the map first");
        ChatStartUpTest.await(() -> shownWithId(chat, id) != null);
        // Once the operator's message arrives, no row in the whole list, not only the first, may
        // still be a typing row.
        for (Message m : shown(chat)) assertFalse(Boolean.TRUE.equals(m.isTyping()));

        // Offline: the typed answer cannot be sent; online again, it can.
        View view = chat.requireView();
        View send = view.findViewById(R.id.send_message_layout);
        ChatServer.setOperatorOnline(false);
        // Waits for the app's chat-enabled flag to follow the server instead of asserting at once,
        // since the status arrives over the socket.
        ChatStartUpTest.await(() -> !app.chat.ChatFlags.isChatEnabled());
        ((EditText) view.findViewById(R.id.message_edit_text)).setText("Thanks!");
        // The text is set only after the flag has changed, so the listener check reflects input
        // typed while the operator is offline.
        assertFalse(send.hasOnClickListeners());
        ChatServer.setOperatorOnline(true);
        ChatStartUpTest.await(() -> app.chat.ChatFlags.isChatEnabled());
        ((EditText) view.findViewById(R.id.message_edit_text)).setText("Thanks a lot!");
        // Same input step after coming back online, and now the send layout has a click listener
        // again.
        assertTrue(send.hasOnClickListeners());
    }

    @Test
    public void visitorDetailsTheOperatorSetsAreKept() throws Exception {
        String[] chatId = new String[1];
        ChatScreenSteps.connectedChat("Do you have a family plan?", chatId);
        // The details travel over the socket; the name is awaited through the library's
        // visitor-name lookup, and only then are the e-mail and phone read from the stored
        // preferences.
        ChatServer.setVisitorDetails(chatId[0], "Ana Lopez", "ana.lopez@example.org", "+34 600 000 000");
        ChatStartUpTest.await(() -> "Ana Lopez".equals(com.zoho.livechat.android.utils.LiveChatUtil.getVisitorName()));
        com.zoho.livechat.android.utils.F_2 store = com.zoho.livechat.android.utils.F_2.b();
        assertEquals("ana.lopez@example.org", store.getPreference(config.ChatConfigKey.VisitorEmail).getValue());
        assertEquals("+34 600 000 000", store.getPreference(config.ChatConfigKey.VisitorPhone).getValue());
    }
}
