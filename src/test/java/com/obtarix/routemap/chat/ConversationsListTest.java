/*
 * Tests the conversation list against the in-process ChatServer: conversations are created through
 * the remote data source, operator messages are added on the server, and the list is read back
 * from its RecyclerView rows. Rows are found by the text of a title or content view through
 * ChatScreenSteps.conversationRow, and unread counts come from a count view that is hidden when
 * nothing is unread. The portal's conversations setting is on for the whole class and switched off
 * afterwards. List reloads are driven by local receivelivechat broadcasts, and the chats a tap
 * opens are read from the activity shadow's queue of started intents.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.article.ui.ConversationsFragment;
import app.chat.api.ConversationsRemoteDataSource;
import broadcast.LocalBroadcast;
import com.obtarix.routemap.R;
import com.zoho.livechat.android.modules.conversations.data.remote.entities.ConversationResponse;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.ui.activities.SalesIQActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;
import java.util.function.Function;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import results.ApiResult;
import server.ChatServer;

/** The launcher opens the conversation list where the portal lists conversations; it shows the visitor's chats from the chat server with their unread counts; a tap opens that chat. */
@RunWith(RobolectricTestRunner.class)
public class ConversationsListTest {

    /** The portal lists the visitor's conversations (the SDK's home page). */
    @BeforeClass
    public static void server() {
        ChatServer.start();
        ChatServer.appSettings.setConversations(true);
    }

    @AfterClass
    public static void portalDefaults() {
        // The settings object outlives this class, so the default is put back once all its tests
        // have run.
        ChatServer.appSettings.setConversations(false);
    }

    /**
     * Blocks on the create call and returns its answer; value() is taken without checking
     * isSuccess.
     */
    private static ConversationResponse start(String question) throws InterruptedException {
        ApiResult<ConversationResponse> created = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                new ConversationsRemoteDataSource().createConversation(question, null, cont));
        return created.value();
    }

    /** The list row whose title shows [title]; null while there is none. */
    private static View row(RecyclerView list, String title) {
        return ChatScreenSteps.conversationRow(list, title, R.id.txtTitle);
    }

    private static String unread(View row) {
        TextView count = row.findViewById(R.id.msgCount);
        // A hidden count reads as the empty string, so a row with nothing unread compares equal to
        // "" and never to "0".
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    @Test
    public void listShowsServerChatsWithUnreadCountsAndTapOpensChat() throws Exception {
        ChatStartUpTest.await(() -> LiveChatUtil.getAVUID() != null && LiveChatUtil.getScreenName() != null);
        ConversationResponse route = start("My route is gone");
        ConversationResponse video = start("Video export stops");
        // These two operator messages are what the route chat's row later counts as 2 unread.
        ChatScreenSteps.operatorSays(route.getId(), "Which device do you use?");
        ChatScreenSteps.operatorSays(route.getId(), "And which app version?");

        // The launcher's tap opens the SDK (LiveChatUtil.openChat) on the conversation list.
        Intent home = ChatScreenSteps.tapLauncher(ChatScreenSteps.openMainWithLauncher());
        assertEquals(SalesIQActivity.class.getName(), home.getComponent().getClassName());
        // Robolectric only records the launcher's intent, so the list activity is built from it by
        // hand.
        SalesIQActivity host = Robolectric.buildActivity(SalesIQActivity.class, home).setup().visible().get();
        // The list fragment is taken to be the first fragment of the host.
        ConversationsFragment fragment = (ConversationsFragment) host.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = fragment.requireView().findViewById(R.id.list_conversations);

        // The list syncs from the server: the route chat shows the operator's last words and 2 unread, the video chat none.
        ChatStartUpTest.await(() -> row(list, "And which app version?") != null && row(list, "Video export stops") != null);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("2", unread(row(list, "And which app version?")));
        assertEquals("", unread(row(list, "Video export stops")));

        // A chat event ("receivelivechat") reloads the list: a reply in the video chat shows 1 unread.
        ChatScreenSteps.operatorSays(video.getId(), "Please send us the log");
        // Sent through the app's LocalBroadcast instance with the refreshchat message, which makes
        // the list reload.
        LocalBroadcast.getInstance(host).sendBroadcast(new Intent("receivelivechat").putExtra("message", "refreshchat"));
        ChatStartUpTest.await(() -> row(list, "Please send us the log") != null && "1".equals(unread(row(list, "Please send us the log"))));

        // A tap on the route chat opens that chat.
        row(list, "And which app version?").performClick();
        // The tap's intent is read back from the shadow; its chid extra names the chat it opens.
        Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(route.getChatId(), opened.getStringExtra("chid"));

        // An operator took the video chat and ended it: its row names the operator (it was not missed).
        ChatServer.attendChatByOperator(video.getChatId());
        ChatServer.endChatByOperator(video.getChatId());
        LocalBroadcast.getInstance(host).sendBroadcast(new Intent("receivelivechat").putExtra("message", "refreshchat"));
        ChatStartUpTest.await(() -> row(list, "Video export stops") != null
                && ChatServer.operator.getName().contentEquals(((TextView) row(list, "Video export stops").findViewById(R.id.txtContent)).getText()));
    }

    @Test
    public void chatReadFromTheListShowsNoCountThere() throws Exception {
        ChatStartUpTest.await(() -> LiveChatUtil.getAVUID() != null && LiveChatUtil.getScreenName() != null);
        ConversationResponse chat = start("My stops are out of order");
        ChatServer.sendOperatorMessage(chat.getChatId(), "Which route is it?");
        // Here rows are matched by the content view, where the operator's question shows.
        Function<RecyclerView, View> asked = rows -> ChatScreenSteps.conversationRow(rows, "Which route is it?", R.id.txtContent);
        // Opens the list activity directly with an intent, skipping the launcher.
        Intent home = new Intent(RuntimeEnvironment.getApplication(), SalesIQActivity.class);
        ActivityController<SalesIQActivity> host = Robolectric.buildActivity(SalesIQActivity.class, home).setup().visible();
        RecyclerView list = host.get().findViewById(R.id.list_conversations);
        ChatStartUpTest.await(() -> asked.apply(list) != null && "1".equals(unread(asked.apply(list))));

        // The chat opened from the list is read; back on the list, and on a list opened afterwards, it shows no count.
        asked.apply(list).performClick();
        // The list is paused as it would be under a started chat, and the started intent is built
        // into a real ChatActivity, so opening it is what marks the chat read.
        host.pause();
        ActivityController<ChatActivity> opened = Robolectric.buildActivity(ChatActivity.class, Shadows.shadowOf(host.get()).getNextStartedActivity()).setup().visible();
        // Waits until the app's stored chat reports 0 unread.
        ChatStartUpTest.await(() -> LiveChatUtil.getChat(chat.getChatId()).getUnreadCount() == 0);
        // Closing the chat and resuming the list is the way back to it.
        opened.pause().stop().destroy();
        host.resume();
        ChatStartUpTest.await(() -> asked.apply(list) != null && "".equals(unread(asked.apply(list))));
        // A freshly opened list shows no count either, so the read state is stored, not only held
        // in the first list's rows.
        RecyclerView again = Robolectric.buildActivity(SalesIQActivity.class, home).setup().visible().get().findViewById(R.id.list_conversations);
        ChatStartUpTest.await(() -> asked.apply(again) != null);
        assertEquals("", unread(asked.apply(again)));
    }
}
