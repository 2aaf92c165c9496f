/*
 * Runs the long-press menu of a chat message against the local ChatServer. Each test opens the
 * chat fragment and asks a question with ask, which also waits until the list row carries the
 * server's id. It then long-presses that row through ChatScreenSteps and picks a menu entry by its
 * string resource. Results are checked on three sides: the device (clipboard, input field, reply
 * bar, view model values), the list's rows, and the messages held by the server's conversation.
 * The last test turns off the server's message actions for its own run only, because that server
 * state is shared with every later test.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.chat.ui.ChatFragment;
import com.obtarix.routemap.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import server.ChatServer;

/** Long-press a message in an open chat and copy, reply to, edit or delete it. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageActionsTest {

    @BeforeClass
    public static void server() {
        ChatServer.start();
    }

    /** The message the list shows with [text], or null. */
    private static Message shown(ChatFragment chat, String text) {
        return ChatScreenSteps.shown(chat, text);
    }

    /**
     * Asks [question] in a new chat and waits until the list shows it as the server keeps it (under the server's
     * id, once the chat's history was fetched), so a long-press acts on the server's message.
     */
    private static ChatServer.Conversation ask(ChatFragment chat, String question) throws Exception {
        ChatServer.Conversation conversation = ChatScreenSteps.startConversation(chat, question);
        // The first message of a fresh conversation is the question, so its id is the server's id
        // for that question.
        String serverId = conversation.getMessages().get(0).getId();
        // shown is called twice; the first call guards the second against null.
        ChatStartUpTest.await(() -> shown(chat, question) != null && serverId.equals(shown(chat, question).getUniqueID()));
        return conversation;
    }

    private static boolean serverHolds(ChatServer.Conversation conversation, String text) {
        // Matches the exact text; the edit and delete tests use it to see an old text gone and a
        // new one present.
        for (ChatServer.Message m : conversation.getMessages()) {
            if (m.getText().equals(text)) return true;
        }
        return false;
    }

    @Test
    public void copyPutsMessageOnClipboard() throws Exception {
        ChatFragment chat = ChatScreenSteps.openChat();
        String question = "Which map styles can a route video use?";
        ask(chat, question);
        // longPress returns the offered options keyed by label, and choose clicks the one for the
        // given string resource.
        ChatScreenSteps.choose(chat, ChatScreenSteps.longPress(chat, question), R.string.siq_message_action_copy);
        ClipboardManager clipboard = (ClipboardManager) chat.requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item carries the whole message text.
        assertEquals(question, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A null from options shows that the menu has closed after the choice.
        assertNull(ChatScreenSteps.options(chat));
    }

    @Test
    public void replyShowsReplyBarAndItsCloseCancels() throws Exception {
        ChatFragment chat = ChatScreenSteps.openChat();
        String question = "Can I record my voice over the route video?";
        ChatServer.Conversation conversation = ask(chat, question);
        ChatScreenSteps.choose(chat, ChatScreenSteps.longPress(chat, question), R.string.siq_message_action_reply);
        View bar = chat.requireView().findViewById(R.id.reply_edit_layout);
        // The bar appears after the choice, so the test waits before reading its title.
        ChatStartUpTest.await(() -> bar.getVisibility() == View.VISIBLE);
        // The bar quotes the message; the next message the visitor sends answers it.
        assertEquals(question, ((TextView) bar.findViewById(R.id.reply_edit_title)).getText().toString());
        // The view model keeps the server's id of the quoted message, which is why ask waits for
        // that id first.
        assertEquals(conversation.getMessages().get(0).getId(), chat.getChatViewModel().getReplyMessageUId().getValue());
        // Its X cancels the reply.
        bar.findViewById(R.id.reply_edit_close).performClick();
        ChatStartUpTest.await(() -> bar.getVisibility() == View.GONE);
        // Closing the bar sets the view model's reply id back to null.
        assertNull(chat.getChatViewModel().getReplyMessageUId().getValue());
    }

    @Test
    public void editedMessageChangesOnServerAndScreen() throws Exception {
        ChatFragment chat = ChatScreenSteps.openChat();
        String question = "How do I chnage the route colour?";
        String corrected = "How do I change the route colour?";
        ChatServer.Conversation conversation = ask(chat, question);
        EditText input = chat.requireView().findViewById(R.id.message_edit_text);
        // Text typed before the edit starts, so the test can see it given back when the edit is
        // cancelled.
        input.setText("Thanks");
        ChatScreenSteps.choose(chat, ChatScreenSteps.longPress(chat, question), R.string.chat_edit_message);
        // The message's text is in the input, ready to be corrected; the bar's X gives back what was typed before.
        assertEquals(question, input.getText().toString());
        chat.requireView().findViewById(R.id.reply_edit_close).performClick();
        // Drains the main looper, so the input and the view model show the close before they are
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("Thanks", input.getText().toString());
        assertNull(chat.getChatViewModel().getCurrentEditMessage().getValue());
        // Edit is chosen a second time, now to carry it through.
        ChatScreenSteps.choose(chat, ChatScreenSteps.longPress(chat, question), R.string.chat_edit_message);
        assertEquals(question, input.getText().toString());
        ChatScreenSteps.send(chat, corrected);
        ChatStartUpTest.await(() -> serverHolds(conversation, corrected));
        assertTrue(!serverHolds(conversation, question));
        // Still one message: the edit replaced the question on the server rather than adding a new
        // message.
        assertEquals(1, conversation.getMessages().size());
        // The list shows the corrected text in place of the old one, and the bar is gone.
        ChatStartUpTest.await(() -> shown(chat, corrected) != null && shown(chat, question) == null);
        assertEquals(View.GONE, chat.requireView().findViewById(R.id.reply_edit_layout).getVisibility());
    }

    @Test
    public void deletedMessageLeavesServerAndScreen() throws Exception {
        ChatFragment chat = ChatScreenSteps.openChat();
        String question = "Please ignore this question";
        ChatServer.Conversation conversation = ask(chat, question);
        ChatScreenSteps.choose(chat, ChatScreenSteps.longPress(chat, question), R.string.siq_message_action_delete);
        // The app asks first.
        ChatStartUpTest.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog text must be the delete-sent string.
        assertEquals(chat.getString(R.string.siq_message_delete_sent), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Only the positive button goes ahead with the delete.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChatStartUpTest.await(() -> !serverHolds(conversation, question));
        ChatStartUpTest.await(() -> shown(chat, question) == null);
    }

    @Test
    public void portalWithoutMessageActionsOffersCopyAndReplyOnly() throws Exception {
        // messageActions is static on the server and shared by every test, so finally turns it
        // back on even when an assertion fails.
        ChatServer.messageActions.setEnabled(false);
        try {
            ChatFragment chat = ChatScreenSteps.openChat();
            String question = "Is there a dark map style?";
            ask(chat, question);
            Map<String, View> options = ChatScreenSteps.longPress(chat, question);
            // The map's key order is compared as the menu's order, so exactly copy then reply must
            // be offered.
            assertEquals(Arrays.asList(chat.getString(R.string.siq_message_action_copy), chat.getString(R.string.siq_message_action_reply)),
                    new ArrayList<>(options.keySet()));
        } finally {
            ChatServer.messageActions.setEnabled(true);
        }
    }
}
