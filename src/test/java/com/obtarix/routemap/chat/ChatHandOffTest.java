/*
 * Tests the bot hand-off on a chat that is already connected. ChatServer.sendBotMessage pushes a
 * bot message with or without an offer, and the tests wait for the hand-off bar, tap it and
 * confirm the dialog. Each test then checks on the server which department the chat was passed to,
 * or that the request was refused. The Support department's online flag is server state, so the
 * teardown always puts it back online after the refusal test turns it off.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.chat.ui.ChatFragment;
import com.obtarix.routemap.R;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.ChatServer;

/**
 * The portal's bot answers over the app's socket; when its message offers the hand-off, the chat
 * screen shows the hand-off bar (ChatFragment.showHandOffOptions), and choosing it passes the chat to its department's
 * operators on the chat server (ChatFragment.requestDepartmentTransfer).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatHandOffTest {

    @BeforeClass
    public static void server() {
        ChatServer.start();
    }

    @After
    public void supportOnline() {
        ChatServer.setDepartment("Support", true);
    }

    private static View view(ChatFragment chat, int id) {
        // Looks views up in the fragment's own view, which must already exist.
        return chat.requireView().findViewById(id);
    }

    /** The bot offers the hand-off in [chatId]; answers once the bar shows. */
    private static void botOffersHandOff(ChatFragment chat, String chatId) throws Exception {
        // true marks the message as carrying the offer. The last two strings become the bar's
        // title and subtitle, as the first test checks.
        ChatServer.sendBotMessage(chatId, "I could not find that in our guides.", true, "Talk to a person?", "An agent joins you shortly");
        // The bar's container becoming visible is the only sign the test has that the socket
        // message was handled.
        ChatStartUpTest.await(() -> view(chat, R.id.hand_off_container).getVisibility() == View.VISIBLE);
    }

    /** Taps the bar's option and agrees in the dialog it opens. */
    private static void chooseHandOff(ChatFragment chat) throws Exception {
        view(chat, R.id.hand_off_options).performClick();
        // The dialog opens after the click has been processed, so the test waits for a showing
        // latest dialog before casting it.
        ChatStartUpTest.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks that this is the end-chat-with-bot confirmation and not some other dialog.
        assertEquals(chat.getString(R.string.siq_end_chat_with_bot), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void botOfferShowsHandOffAndChoosingItPassesChatToOperators() throws Exception {
        // A one-slot array lets connectedChat hand back the id of the chat it created.
        String[] chatId = new String[1];
        ChatFragment chat = ChatScreenSteps.connectedChat("How do I share a route with my team?", chatId);

        botOffersHandOff(chat, chatId[0]);
        assertEquals("Talk to a person?", ((TextView) view(chat, R.id.hand_off_title)).getText().toString());
        assertEquals("An agent joins you shortly", ((TextView) view(chat, R.id.hand_off_subtitle)).getText().toString());
        assertEquals(View.VISIBLE, view(chat, R.id.hand_off_options).getVisibility());

        chooseHandOff(chat);
        // Waiting until handedOffTo reports Support shows that the transfer reached the server.
        ChatStartUpTest.await(() -> "Support".equals(ChatServer.handedOffTo(chatId[0])));
        // The client's conversation record moves to waiting once the chat has been passed to
        // operators.
        assertEquals("waiting", ChatScreenSteps.conversation("How do I share a route with my team?").getStatus());
        // The bar hides after the hand-off has been chosen.
        ChatStartUpTest.await(() -> view(chat, R.id.hand_off_container).getVisibility() == View.GONE);
    }

    @Test
    public void handOffToOfflineDepartmentIsRefused() throws Exception {
        String[] chatId = new String[1];
        ChatFragment chat = ChatScreenSteps.connectedChat("Can someone check my subscription?", chatId);
        botOffersHandOff(chat, chatId[0]);

        // The department's operators left after the bot's offer.
        ChatServer.setDepartment("Support", false);
        chooseHandOff(chat);
        // Refusals are recorded as handoff, the chat id and the department, joined by colons.
        ChatStartUpTest.await(() -> ChatServer.refusals().contains("handoff:" + chatId[0] + ":Support"));
        assertNull(ChatServer.handedOffTo(chatId[0]));
    }

    @Test
    public void botMessageWithoutOfferShowsNoHandOff() throws Exception {
        String[] chatId = new String[1];
        ChatFragment chat = ChatScreenSteps.connectedChat("Where are my saved routes?", chatId);

        // false means the message carries no offer. The returned id is used to pick out this exact
        // message.
        String id = ChatServer.sendBotMessage(chatId[0], "Open the menu and tap Saved routes.", false, null, null);
        ChatStartUpTest.await(() -> {
            java.util.List<com.zoho.livechat.android.modules.messages.domain.entities.Message> shown = chat.getChatViewModel().getMessagesStateFlow().getValue();
            // Waits until the last shown message is this bot message, so the bar check below runs
            // after the message was handled.
            return shown != null && !shown.isEmpty() && id.equals(shown.get(shown.size() - 1).getId()) && shown.get(shown.size() - 1).isBotMessage();
        });
        assertEquals(View.GONE, view(chat, R.id.hand_off_container).getVisibility());
    }
}
