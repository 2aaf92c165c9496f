/*
 * Tests the end-of-chat rating flow. Conversations are created directly through
 * ConversationsRemoteDataSource and ended either by a PUT to the server's close endpoint or from
 * the chat screen's menu. They are opened the way the app opens them, from a row in
 * ConversationsFragment. The rating dialog comes from a TaskDispatcher posted on ActivityTracker's
 * handler, after the opened ChatActivity has become the tracked current activity. Each test then
 * checks the feedback the server stored and the Feedback card in MessagesRepository: its rating,
 * the removal of expired cards, and the offline and ratings-off cases.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.article.ui.ConversationsFragment;
import app.chat.api.ConversationsRemoteDataSource;
import app.chat.ui.ChatFragment;
import app.lifecycle.ActivityTracker;
import app.runner.TaskDispatcher;
import com.obtarix.routemap.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.conversations.data.remote.entities.ConversationResponse;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;
import java.net.HttpURLConnection;
import java.net.URL;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import messagesdata.MessagesRepository;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import results.ApiResult;
import server.ChatServer;

/** After a chat ends the visitor rates the operator and comments; the rating reaches the chat server; old feedback cards go. */
@RunWith(RobolectricTestRunner.class)
public class ChatFeedbackTest {

    @BeforeClass
    public static void server() {
        ChatServer.start();
    }

    /** A conversation the visitor started, ended by the operator on the chat server. */
    private static ConversationResponse endedChat(String question) throws Exception {
        ConversationResponse conversation = newChat(question);
        // The close path is built from the visitor's screen name and the conversation id, not the
        // chat id.
        HttpURLConnection close = (HttpURLConnection) new URL(ChatServer.start() + "/visitor/v2/" + LiveChatUtil.getScreenName()
                + "/conversations/" + conversation.getId() + "/close").openConnection();
        close.setRequestMethod("PUT");
        // Any answer but 200 fails the test here, before the chat screen is involved.
        assertEquals(200, close.getResponseCode());
        return conversation;
    }

    /** Opens the chat as the app does: its row in the conversation list is tapped. */
    private static ChatActivity openFromList(String title) throws Exception {
        // A bare host activity carries the conversation list; under Robolectric a row tap only
        // records the started intent, so the chat activity is built from that intent by hand.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        ConversationsFragment fragment = new ConversationsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.list_conversations);
        // Rows bind asynchronously, so the test waits until one with the title is laid out.
        ChatStartUpTest.await(() -> row(list, title) != null);
        row(list, title).performClick();
        Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, opened).setup().visible().get();
        // The prompt posted by prompt() is shown over ActivityTracker.currentActivity, so this
        // screen must be the tracked one first.
        ChatStartUpTest.await(() -> ActivityTracker.currentActivity == chat);
        return chat;
    }

    private static View row(RecyclerView list, String title) {
        // Searches only rows currently laid out, matching txtTitle; returns null when none has the
        // title.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (title.contentEquals(((TextView) child.findViewById(R.id.txtTitle)).getText())) return child;
        }
        return null;
    }

    /** The end-of-chat prompt of the ended chat (TaskDispatcher 6) opens the feedback dialog over the chat screen. */
    private static Dialog prompt(ConversationResponse conversation) throws Exception {
        // A local model of the ended conversation, built with the visitor's id, the current time
        // and status 4, which the dispatched task receives.
        SalesIQChat chat = new SalesIQChat(conversation.getChatId(), LiveChatUtil.getAVUID(), System.currentTimeMillis(), 4);
        ActivityTracker.handler.post(new TaskDispatcher(chat, 6));
        ChatStartUpTest.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static Message feedbackCard(String chid) {
        // Keeps the last Feedback message among the chat's stored messages, or null when there is
        // none.
        Message card = null;
        for (Message m : new MessagesRepository().getMessagesNow(chid)) {
            if (m.getMessageType() == Message.Type.Feedback) card = m;
        }
        return card;
    }

    @Test
    public void ratingAndCommentReachTheChatServer() throws Exception {
        ConversationResponse conversation = endedChat("Route export fails");
        openFromList("Route export fails");
        Dialog dialog = prompt(conversation);

        dialog.findViewById(R.id.siq_feedback_happy).performClick();
        ((EditText) dialog.findViewById(R.id.siq_feedback_input)).setText("Fixed in minutes, thanks");
        dialog.findViewById(R.id.siq_feedback_submit).performClick();

        ChatStartUpTest.await(() -> ChatServer.feedback(conversation.getId()) != null);
        assertEquals("happy", ChatServer.feedback(conversation.getId()).getRating());
        assertEquals("Fixed in minutes, thanks", ChatServer.feedback(conversation.getId()).getComment());
        // A successful submit closes the dialog.
        assertTrue(!dialog.isShowing());
        // The chat's card shows the rating given.
        Message card = feedbackCard(conversation.getChatId());
        assertNotNull(card);
        // The happy choice is stored on the card as rating 3; the neutral test below expects 2 for
        // neutral.
        assertEquals(Integer.valueOf(3), card.getAttachment().getRating());
    }

    /** A comment added later to an already given rating reaches the chat server too. */
    @Test
    public void commentAddedToAnUnchangedRatingReachesTheChatServer() throws Exception {
        ConversationResponse conversation = endedChat("Offline maps missing");
        openFromList("Offline maps missing");
        Dialog first = prompt(conversation);
        first.findViewById(R.id.siq_feedback_happy).performClick();
        first.findViewById(R.id.siq_feedback_submit).performClick();
        ChatStartUpTest.await(() -> ChatServer.feedback(conversation.getId()) != null);

        // The second dialog gets no rating click, only a comment, so the server must keep happy
        // while taking the new comment.
        Dialog again = prompt(conversation);
        ((EditText) again.findViewById(R.id.siq_feedback_input)).setText("Works after the update");
        again.findViewById(R.id.siq_feedback_submit).performClick();

        ChatStartUpTest.await(() -> "Works after the update".equals(ChatServer.feedback(conversation.getId()).getComment()));
        assertEquals("happy", ChatServer.feedback(conversation.getId()).getRating());
    }

    @Test
    public void offlineRatingStaysInTheDialog() throws Exception {
        ConversationResponse conversation = endedChat("Map tiles missing");
        ChatActivity screen = openFromList("Map tiles missing");
        Dialog dialog = prompt(conversation);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the app see the device as offline before submit.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);

        dialog.findViewById(R.id.siq_feedback_sad).performClick();
        dialog.findViewById(R.id.siq_feedback_submit).performClick();
        ChatStartUpTest.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals(screen.getString(R.string.mobilisten_chat_offline_error_message), ShadowToast.getTextOfLatestToast());
        // The dialog stays open after the offline toast, so the rating is not lost.
        assertTrue(dialog.isShowing());
        // Waits so that a request sent despite being offline would have reached the server before
        // the null checks.
        Thread.sleep(300);
        assertNull(ChatServer.feedback(conversation.getId()));
        assertNull(feedbackCard(conversation.getChatId()));
    }

    @Test
    public void expiredFeedbackCardIsRemovedWhenTheChatOpens() throws Exception {
        ConversationResponse conversation = endedChat("Voice guidance silent");
        // The end-of-chat prompt left a feedback card two days ago; a card can be answered for a day.
        SalesIQChat chat = new SalesIQChat(conversation.getChatId(), LiveChatUtil.getAVUID(), System.currentTimeMillis(), 4);
        // Two days is 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms before now, past the one-day
        // window.
        Message old = app.chat.MessageHelper.createMessage(chat, "Operator", System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000,
                "operator-1", "Operator", "", Message.Type.Feedback, Message.Status.Sent);
        // Stored directly, so opening the chat, not the prompt, is what must remove the card.
        new MessagesRepository().upsert(old);
        assertNotNull(feedbackCard(conversation.getChatId()));

        openFromList("Voice guidance silent");

        ChatStartUpTest.await(() -> feedbackCard(conversation.getChatId()) == null);
    }

    /** Opens a new conversation from the list and ends it on the chat screen ("End chat", confirmed); returns the confirm dialog. */
    private static AlertDialog endOnChatScreen(String question) throws Exception {
        ChatActivity screen = openFromList(question);
        // The ChatFragment is the first fragment of the chat screen.
        ChatFragment chat = (ChatFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // Menu item 2 starts the end flow, which first shows the confirmation AlertDialog taken
        // below.
        chat.onOptionsItemSelected(new RoboMenuItem(2));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The prompt (ShowFeedbackPromptTask) follows on the main thread.
        ShadowLooper.idleMainLooper();
        return confirm;
    }

    private static ConversationResponse newChat(String question) throws Exception {
        // The close URL and the new conversation depend on the visitor id and screen name set
        // during start-up, so both must exist first.
        ChatStartUpTest.await(() -> LiveChatUtil.getAVUID() != null && LiveChatUtil.getScreenName() != null);
        // runBlocking calls the suspend function from Java, passing its continuation as the last
        // argument, and blocks until the result is ready.
        ApiResult<ConversationResponse> created = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                new ConversationsRemoteDataSource().createConversation(question, null, cont));
        return created.value();
    }

    private static boolean hasEndedRow(String chid) {
        for (Message m : new MessagesRepository().getMessagesNow(chid)) {
            // The ended row is an InfoMessage with status code 2; calling equals on
            // Integer.valueOf(2) keeps a null status code from throwing.
            if (m.getMessageType() == Message.Type.InfoMessage && Integer.valueOf(2).equals(m.getStatusCode())) return true;
        }
        return false;
    }

    @Test
    public void promptAppearsWhenTheVisitorEndsTheChat() throws Exception {
        ConversationResponse conversation = newChat("Speed camera alerts");
        AlertDialog confirm = endOnChatScreen("Speed camera alerts");

        // The prompt left an unrated feedback card and the "chat ended" row, and opened the rating dialog over the chat.
        ChatStartUpTest.await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        // The wait above needs a visible dialog other than the confirmation, which stays the
        // latest until the rating dialog opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(feedbackCard(conversation.getChatId()));
        // Before rating, the card has no attachment; after a neutral submit it gets one with
        // rating 2.
        assertNull(feedbackCard(conversation.getChatId()).getAttachment());
        assertTrue(hasEndedRow(conversation.getChatId()));
        dialog.findViewById(R.id.siq_feedback_neutral).performClick();
        dialog.findViewById(R.id.siq_feedback_submit).performClick();

        ChatStartUpTest.await(() -> ChatServer.feedback(conversation.getId()) != null);
        assertEquals("neutral", ChatServer.feedback(conversation.getId()).getRating());
        assertEquals(Integer.valueOf(2), feedbackCard(conversation.getChatId()).getAttachment().getRating());
    }

    @Test
    public void noPromptWhenThePortalTakesNoRatings() throws Exception {
        ConversationResponse conversation = newChat("Lane guidance wrong");
        // What the chat's start-up answer stores when the portal asks for no ratings.
        app.chat.ChatFlags.getPreferences().edit().putBoolean("rating_enabled", false).commit();
        // The flag was committed synchronously above, so the end flow that follows already sees
        // ratings turned off.
        AlertDialog confirm = endOnChatScreen("Lane guidance wrong");

        ChatStartUpTest.await(() -> hasEndedRow(conversation.getChatId()));
        // The confirmation is still the latest dialog, proving no rating dialog was opened.
        assertSame(confirm, ShadowDialog.getLatestDialog());
        assertNull(feedbackCard(conversation.getChatId()));
    }
}
