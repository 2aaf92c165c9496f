package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.article.ui.ConversationsFragment;
import app.chat.api.ConversationsRemoteDataSource;
import broadcast.LocalBroadcast;
import com.obtarix.routemap.R;
import com.zoho.livechat.android.modules.conversations.data.remote.entities.ConversationResponse;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import results.ApiResult;
import server.ChatServer;

/** The conversation list shows the visitor's chats from the chat server with their unread counts; a tap opens that chat. */
@RunWith(RobolectricTestRunner.class)
public class ConversationsListTest {

    @BeforeClass
    public static void server() {
        ChatServer.start();
    }

    private static ConversationResponse start(String question) throws InterruptedException {
        ApiResult<ConversationResponse> created = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                new ConversationsRemoteDataSource().createConversation(question, null, cont));
        return created.value();
    }

    /** An operator's reply, posted to the chat server as the operator's side does. */
    private static void operatorSays(ConversationResponse conversation, String text) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ChatServer.start() + "/visitor/v2/" + LiveChatUtil.getScreenName()
                + "/conversations/" + conversation.getId() + "/messages").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("X-SIQ-AVUID", "operator-1");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"message\":\"" + text + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    /** The list row whose title shows [title]; null while there is none. */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (title.contentEquals(((TextView) child.findViewById(R.id.txtTitle)).getText())) return child;
        }
        return null;
    }

    private static String unread(View row) {
        TextView count = row.findViewById(R.id.msgCount);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    @Test
    public void listShowsServerChatsWithUnreadCountsAndTapOpensChat() throws Exception {
        ChatStartUpTest.await(() -> LiveChatUtil.getAVUID() != null && LiveChatUtil.getScreenName() != null);
        ConversationResponse route = start("My route is gone");
        ConversationResponse video = start("Video export stops");
        operatorSays(route, "Which device do you use?");
        operatorSays(route, "And which app version?");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        ConversationsFragment fragment = new ConversationsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.list_conversations);

        // The list syncs from the server: the route chat shows the operator's last words and 2 unread, the video chat none.
        ChatStartUpTest.await(() -> row(list, "And which app version?") != null && row(list, "Video export stops") != null);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("2", unread(row(list, "And which app version?")));
        assertEquals("", unread(row(list, "Video export stops")));

        // A chat event ("receivelivechat") reloads the list: a reply in the video chat shows 1 unread.
        operatorSays(video, "Please send us the log");
        LocalBroadcast.getInstance(host).sendBroadcast(new Intent("receivelivechat").putExtra("message", "refreshchat"));
        ChatStartUpTest.await(() -> row(list, "Please send us the log") != null && "1".equals(unread(row(list, "Please send us the log"))));

        // A tap on the route chat opens that chat.
        row(list, "And which app version?").performClick();
        Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(route.getChatId(), opened.getStringExtra("chid"));
    }
}
