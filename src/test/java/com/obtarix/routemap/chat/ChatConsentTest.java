/*
 * Drives the chat screen's consent handling under Robolectric against the local ChatServer. Each
 * test opens a chat through ChatScreenSteps and raises a consent or translation prompt. It answers
 * the prompt by clicking a dialog button or by calling DialogClickListener directly, then checks
 * the stored preference flag, the chat model's state or what the server recorded. The
 * answerConsent helper forces the ask-before-chat path itself, while the portal tests set the
 * server's consent setting to 1 and reload settings so the app raises the dialog on its own.
 * Results produced off the main thread are polled with ChatStartUpTest.await rather than asserted
 * at once.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import app.chat.ChatFlags;
import app.chat.ui.ChatFragment;
import app.chat.ui.DialogClickListener;
import com.zoho.livechat.android.utils.LiveChatUtil;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import server.ChatServer;

/** The chat's GDPR consent (asked before the chat, config 1) and the translation consent answer. */
@RunWith(RobolectricTestRunner.class)
public class ChatConsentTest {

    /**
     * Starts the chat server once for the whole class, before any chat screen is opened.
     */
    @BeforeClass
    public static void server() {
        ChatServer.start();
    }

    private static boolean consentStored() {
        // A missing key reads as not agreed, which is why agreedConsentIsStored can expect false
        // before any answer is given.
        return ChatFlags.getPreferences().getBoolean("chat_gdpr_consent", false);
    }

    /** The consent dialog the chat shows when consent is asked before the chat, answered with [button]. */
    private static void answerConsent(ChatFragment chat, int button) {
        // Calls the consent check directly with config 1 instead of waiting for portal settings,
        // so the dialog appears whatever the server's consent setting is.
        chat.checkChatConsent(chat.getChat(), 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // The click only posts the listener's work; idling the main looper runs it, so the
        // caller's assertions see the answer's effects.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void agreedConsentIsStored() throws Exception {
        ChatFragment chat = ChatScreenSteps.openChat();
        ChatScreenSteps.startConversation(chat, "Do you keep my data?");
        // Checked before answering, so the later true proves that the positive click stored the
        // flag and that starting the conversation did not.
        assertFalse(consentStored());
        answerConsent(chat, DialogInterface.BUTTON_POSITIVE);
        assertTrue(consentStored());
    }

    @Test
    public void declinedConsentLeavesChatWaitingForIt() throws Exception {
        ChatFragment chat = ChatScreenSteps.openChat();
        ChatScreenSteps.startConversation(chat, "I will not agree");
        // The chat the consent is asked for (a later sync from the server may hand the screen a fresh copy).
        com.zoho.livechat.android.models.SalesIQChat asked = chat.getChat();
        // The model captured above is the one checked, because the screen may swap in a fresh copy
        // after answering.
        answerConsent(chat, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(consentStored());
        // The chat goes back to the proactive state (7) without its question.
        assertEquals(7, asked.getStatus());
        assertEquals("", asked.getQuestion());
    }

    @Test
    public void portalConsentIsAskedBeforeTheChat() throws Exception {
        // Setting 1 makes the portal ask for consent before the chat; the finally block puts back
        // 0 so later tests on the shared server get no portal prompt.
        ChatServer.appSettings.setChatConsent(1);
        try {
            // Waits until the app has fetched the changed setting, since until its local config
            // reads 1 the send would not raise the dialog.
            ChatScreenSteps.reloadPortalSettings(() -> LiveChatUtil.getChatConsentConfig() == 1);
            String question = "Which data does the route video keep?";
            ChatScreenSteps.send(ChatScreenSteps.openChat(), question);
            // The dialog is shown asynchronously after the send, so the test polls until an
            // AlertDialog is the latest dialog and visible.
            ChatStartUpTest.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Agreed: the consent is kept and the question reaches the chat server.
            ChatStartUpTest.await(() -> consentStored() && ChatScreenSteps.conversation(question) != null);
        } finally {
            ChatServer.appSettings.setChatConsent(0);
        }
    }

    /** Declined portal consent: the chat's send takes the next question to the chat server, as it does for a chat not yet started. */
    @Test
    public void nextQuestionAfterDeclinedPortalConsentIsSent() throws Exception {
        ChatServer.appSettings.setChatConsent(1);
        try {
            ChatScreenSteps.reloadPortalSettings(() -> LiveChatUtil.getChatConsentConfig() == 1);
            ChatFragment chat = ChatScreenSteps.openChat();
            ChatScreenSteps.send(chat, "Who sees my routes?");
            ChatStartUpTest.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            // After a decline, the second send must still reach the server as a question; the flag
            // stays false because no positive answer was ever given.
            ChatScreenSteps.send(chat, "And my videos?");
            ChatStartUpTest.await(() -> ChatScreenSteps.conversation("And my videos?") != null);
            assertFalse(consentStored());
        } finally {
            ChatServer.appSettings.setChatConsent(0);
        }
    }

    @Test
    public void declinedTranslationReachesServer() throws Exception {
        ChatFragment chat = ChatScreenSteps.openChat();
        // The conversation must exist on the server first, since the translation answer is
        // recorded against its chat id.
        String id = ChatScreenSteps.startConversation(chat, "Hola, necesito ayuda").getChatId();
        // The translation prompt's "no" (any type but 8) sends the visitor's answer for the conversation.
        new DialogClickListener(chat, id, 9).onClick(null, DialogInterface.BUTTON_NEGATIVE);
        // Boolean.FALSE.equals also treats the not-yet-recorded null as unmet while polling, so
        // only a stored false ends the wait.
        ChatStartUpTest.await(() -> Boolean.FALSE.equals(ChatServer.translationConsentOf(id)));
    }

    @Test
    public void translationAnswerForUnknownConversationIsRefused() throws Exception {
        ChatFragment chat = ChatScreenSteps.openChat();
        // For an id the server never issued, it logs a refusal of the form
        // translation_consent:<id>:unknown instead of storing an answer.
        new DialogClickListener(chat, "no-such-chat", 9).onClick(null, DialogInterface.BUTTON_NEGATIVE);
        ChatStartUpTest.await(() -> ChatServer.refusals().contains("translation_consent:no-such-chat:unknown"));
    }
}
