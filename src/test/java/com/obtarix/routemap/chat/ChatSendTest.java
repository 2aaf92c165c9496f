/*
 * Checks the visitor's side of sending. A typed question reaches ChatServer and shows as sent, an
 * unreachable server leaves it failed, a reopened chat loads its history from the server, replies
 * and retries reach the server, and a blank text sends nothing. Each test opens the chat through
 * ChatScreenSteps, sends through the message field and the send layout, then polls the server's
 * stored conversations and the adapter's rows until both agree. Tests that point
 * app.api.ApiEndpoints.chatBaseUrl at an unreachable URL call ChatServer.start() in a finally
 * block, so later steps and tests talk to the server again.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.chat.ui.ChatFragment;
import com.obtarix.routemap.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import server.ChatServer;

@RunWith(RobolectricTestRunner.class)
public class ChatSendTest {

    @BeforeClass
    public static void server() {
        ChatServer.start();
    }

    /** The chat screen as the signed-in user's help button opens it. */
    private View openChat() {
        return ChatScreenSteps.openChat().requireView();
    }

    /**
     * Counts every message with this text across all conversations. Because tests use distinct
     * texts, a count of 1 means this one send was stored once, and a duplicate send would give 2.
     */
    private static int storedMessages(String text) {
        int n = 0;
        for (ChatServer.Conversation c : ChatServer.conversations()) {
            for (ChatServer.Message m : c.getMessages()) {
                if (m.getText().equals(text)) n++;
            }
        }
        return n;
    }

    /** The messages the chat list shows, newest first. */
    private static java.util.List<Message> shown(View chat) {
        // FragmentManager.findFragment walks up from the view to the fragment that owns it. The
        // view here is the chat fragment's own view, so that fragment is found.
        return ChatScreenSteps.shownMessages(androidx.fragment.app.FragmentManager.findFragment(chat));
    }

    private static Message shownWith(View chat, String text) {
        for (Message m : shown(chat)) {
            if (text.equals(m.getContent())) return m;
        }
        return null;
    }

    private static Fragment fragment(View chat) {
        return androidx.fragment.app.FragmentManager.findFragment(chat);
    }

    private static void send(View chat, String text) {
        ((EditText) chat.findViewById(R.id.message_edit_text)).setText(text);
        chat.findViewById(R.id.send_message_layout).performClick();
    }

    @Test
    public void typedQuestionReachesServerAndShowsAsSent() throws Exception {
        View chat = openChat();
        String question = "How do I export a route as video?";
        send(chat, question);
        // Exactly one stored copy is required, counted across all conversations.
        ChatStartUpTest.await(() -> storedMessages(question) == 1);
        // The list shows the question, marked sent once the server took it.
        ChatStartUpTest.await(() -> shownWith(chat, question) != null && shownWith(chat, question).getStatus() == Message.Status.Sent);
        // The message field must be empty once the send has gone through.
        assertEquals("", ((EditText) chat.findViewById(R.id.message_edit_text)).getText().toString());
        // Its row is drawn with the question's text.
        RecyclerView list = chat.findViewById(R.id.chat_recycler_view);
        // The list is laid out at phone size so findViewsWithText has attached rows, and exactly
        // one row may contain the question.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        java.util.ArrayList<View> rows = new java.util.ArrayList<>();
        list.findViewsWithText(rows, question, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, rows.size());
    }

    @Test
    public void questionTheUnreachableServerNeverGotShowsFailed() throws Exception {
        View chat = openChat();
        String question = "Can I plan a route with no signal?";
        // Points the app at an unreachable base URL before sending, so the send fails and the row
        // must end as Failure. The finally block runs even if the wait times out.
        app.api.ApiEndpoints.chatBaseUrl = "http://127.0.0.1:1";
        try {
            send(chat, question);
            ChatStartUpTest.await(() -> shownWith(chat, question) != null && shownWith(chat, question).getStatus() == Message.Status.Failure);
        } finally {
            ChatServer.start();
        }
    }

    @Test
    public void reopenedChatShowsHistoryFromServer() throws Exception {
        View chat = openChat();
        String question = "Can I share a route with a friend?";
        send(chat, question);
        ChatStartUpTest.await(() -> storedMessages(question) == 1);
        // The loop keeps the last conversation with this question, unlike
        // ChatScreenSteps.conversation, which takes the first. If none exists, the next line
        // throws.
        ChatServer.Conversation conversation = null;
        for (ChatServer.Conversation c : ChatServer.conversations()) {
            if (question.equals(c.getQuestion())) conversation = c;
        }
        // The server's answer named the conversation: the chat keeps that id, and opened again for it
        // loads its messages from the server.
        String chid = conversation.getChatId();
        ChatStartUpTest.await(() -> chid.equals(((ChatFragment) fragment(chat)).getChat().getChid()));
        Context context = RuntimeEnvironment.getApplication();
        // A new ChatActivity given only the chid extra has to load its rows from the server.
        // Exactly one row, holding the question, is expected.
        Intent again = new Intent(context, ChatActivity.class).putExtra("chid", chid);
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, again).setup().visible().get();
        View reopened = screen.getSupportFragmentManager().getFragments().get(0).requireView();
        ChatStartUpTest.await(() -> shown(reopened).size() == 1 && question.equals(shown(reopened).get(0).getContent()));
    }

    /** The server's message of [conversation] with [text]; null when it has none. */
    private static ChatServer.Message stored(ChatServer.Conversation conversation, String text) {
        for (ChatServer.Message m : conversation.getMessages()) {
            if (m.getText().equals(text)) return m;
        }
        return null;
    }

    /** Whether the chat list shows [text] with [status]. */
    private static boolean shows(ChatFragment chat, String text, Message.Status status) {
        Message m = ChatScreenSteps.shown(chat, text);
        return m != null && m.getStatus() == status;
    }

    @Test
    public void textsReplyAndRetryReachServerAndShowSent() throws Exception {
        String[] chatId = new String[1];
        ChatFragment chat = ChatScreenSteps.connectedChat("How do I add a ferry segment to my route?", chatId);
        ChatServer.Conversation conversation = ChatScreenSteps.conversation("How do I add a ferry segment to my route?");
        // Each text must be stored on the server and shown as Sent before the next one goes out,
        // so the two are sent in order.
        for (String text : new String[]{"It should cross from Kiel to Oslo.", "And the car stays on board."}) {
            ChatScreenSteps.send(chat, text);
            ChatStartUpTest.await(() -> stored(conversation, text) != null && shows(chat, text, Message.Status.Sent));
        }
        // A reply to the operator's message names it on the server.
        String asked = "Which ferry line is it?";
        String askedId = ChatServer.sendOperatorMessage(chatId[0], asked);
        // Long-pressing the operator's message and choosing reply makes the next send answer it.
        // The server then stores the operator message's id as that message's replyTo.
        ChatScreenSteps.choose(chat, ChatScreenSteps.longPress(chat, asked), R.string.siq_message_action_reply);
        ChatScreenSteps.send(chat, "Color Line");
        ChatStartUpTest.await(() -> stored(conversation, "Color Line") != null && shows(chat, "Color Line", Message.Status.Sent));
        assertEquals(askedId, stored(conversation, "Color Line").getReplyTo());
        // A text the unreachable server never got fails; its retry, with the server back, is sent.
        app.api.ApiEndpoints.chatBaseUrl = "http://127.0.0.1:1";
        try {
            ChatScreenSteps.send(chat, "Do I need a cabin?");
            ChatStartUpTest.await(() -> shows(chat, "Do I need a cabin?", Message.Status.Failure));
        } finally {
            ChatServer.start();
        }
        // Retrying the failed row resends it now that the server is back. It must end both stored
        // on the server and shown as Sent.
        ChatScreenSteps.choose(chat, ChatScreenSteps.longPress(chat, "Do I need a cabin?"), R.string.siq_message_action_retry);
        ChatStartUpTest.await(() -> stored(conversation, "Do I need a cabin?") != null && shows(chat, "Do I need a cabin?", Message.Status.Sent));
    }

    @Test
    public void blankMessageIsNotSent() throws Exception {
        View chat = openChat();
        int before = ChatServer.conversations().size();
        int shownBefore = shown(chat).size();
        // Whitespace-only text must be treated as blank.
        send(chat, "   ");
        // There is nothing positive to wait for. The test idles the looper for a second, sleeps
        // 300 ms for background threads, then idles again before counting.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // Nothing reached the server and the list gained no row.
        assertEquals(before, ChatServer.conversations().size());
        assertEquals(shownBefore, shown(chat).size());
    }
}
