/*
 * Hands hand-made push payloads to MyFirebaseMessagingService, built by Robolectric, and checks
 * what follows: posted notifications, rows in SIQ_PUSH_NOTIFICATIONS, the chat's unread count and
 * the intent a notification's tap starts. Chat pushes carry an addInfo JSON with the chat id,
 * sender, display name, message and message id; the end-chat push adds a groupid, and the app push
 * has gcm.notification fields and no addInfo. Whether the chat is on screen changes the outcome,
 * so tests that expect a notification first call leaveApp, which pauses and stops every resumed
 * activity. Counts are read just before delivery and compared after it.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import app.chat.ui.ChatFragment;
import com.google.firebase.messaging.RemoteMessage;
import com.obtarix.routemap.ui.splash.SplashActivity;
import com.obtarix.routemap.util.MyFirebaseMessagingService;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.ui.activities.SalesIQActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;
import java.util.ArrayList;
import java.util.List;
import livechat.init.ChatSyncManager;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import server.ChatServer;

/** Pushes for the visitor's chat, handed to the app's messaging service the way Firebase does. */
@RunWith(RobolectricTestRunner.class)
public class ChatPushTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        ChatServer.start();
    }

    private static void deliver(Bundle extras) {
        // A fresh service instance handles each push; the RemoteMessage wraps the bundle, and
        // idling the looper runs any work the service posts to the main thread.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(extras));
        ShadowLooper.idleMainLooper();
    }

    /** The operator's reply [text] in chat [chid], as the chat's push service sends it. */
    private static Bundle operatorReply(String chid, String msguid, String text) {
        Bundle extras = new Bundle();
        extras.putString("from", "123456");
        extras.putString("msg", "1 new message");
        extras.putString("badge", "1");
        // msguid is the key the stored push is looked up by, and t carries the current time in
        // milliseconds as a string.
        extras.putString("addInfo", "{\"chid\":\"" + chid + "\",\"sender\":\"op-1\",\"dname\":\"Anna\",\"rmsg\":\""
                + text + "\",\"msguid\":\"" + msguid + "\",\"t\":\"" + System.currentTimeMillis() + "\"}");
        return extras;
    }

    /** The visitor leaves the app: every screen on the front is paused and stopped. */
    private static void leaveApp() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The resumed list is copied first, so pausing activities does not change the list being
        // walked.
        List<Activity> resumed = new ArrayList<>(
                ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED));
        for (Activity activity : resumed) {
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnStop(activity);
        }
        ShadowLooper.idleMainLooper();
    }

    private List<Notification> posted() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification the shadow manager has recorded in this test.
        return Shadows.shadowOf(manager).getAllNotifications();
    }

    private static int unread(String chid) {
        return ChatSyncManager.INSTANCE.chat(chid).getUnreadCount();
    }

    private static int storedPushes(String chid) {
        // COUNT(*) always yields one row, so moveToFirst needs no check, and try-with-resources
        // closes the cursor.
        try (Cursor c = ChatSyncManager.INSTANCE.executeRawQuery(
                "SELECT COUNT(*) FROM SIQ_PUSH_NOTIFICATIONS WHERE CHATID=?", new String[] {chid})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void operatorReplyPushIsStoredCountedAndTapOpensChat() throws Exception {
        ChatFragment chat = ChatScreenSteps.openChat();
        String chid = ChatScreenSteps.startConversation(chat, "Can I share a route?").getChatId();
        leaveApp();
        // Read after leaving the app and before the push, so the later check sees exactly one
        // more.
        int unread = unread(chid);

        deliver(operatorReply(chid, "m-1", "Yes, from the route menu"));

        // Exactly one notification, titled with the payload's dname and showing its rmsg.
        assertEquals(1, posted().size());
        Notification n = posted().get(0);
        assertEquals("Anna", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Yes, from the route menu", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        try (Cursor stored = ChatSyncManager.INSTANCE.executeRawQuery(
                "SELECT SOURCE, DNAME, MSG FROM SIQ_PUSH_NOTIFICATIONS WHERE CHATID=? AND MSGUID=?", new String[] {chid, "m-1"})) {
            assertTrue(stored.moveToFirst());
            // The stored row records WMS as its source, alongside the display name and the
            // message.
            assertEquals("WMS", stored.getString(0));
            assertEquals("Anna", stored.getString(1));
            assertEquals("Yes, from the route menu", stored.getString(2));
        }
        assertEquals(unread + 1, unread(chid));
        // The tap opens the conversation list, which opens that chat.
        Intent tap = Shadows.shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SalesIQActivity.class.getName(), tap.getComponent().getClassName());
        // SalesIQActivity, started with the tap's intent, must start the chat screen next; that
        // started intent then builds ChatActivity.
        Intent opened = Shadows.shadowOf(Robolectric.buildActivity(SalesIQActivity.class, tap).setup().get()).getNextStartedActivity();
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, opened).setup().visible().get();
        ChatFragment shown = (ChatFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // The opened chat must be the one the push named.
        ChatStartUpTest.await(() -> shown.getChat() != null && chid.equals(shown.getChat().getChid()));
    }

    /** The chat on screen shows its messages itself: its push is neither stored nor shown. */
    @Test
    public void pushForChatOnScreenShowsNothing() throws Exception {
        ChatFragment chat = ChatScreenSteps.openChat();
        String chid = ChatScreenSteps.startConversation(chat, "Is the chat open?").getChatId();
        // No leaveApp here: the chat stays resumed, which is the case this test covers.
        int unread = unread(chid);

        deliver(operatorReply(chid, "m-2", "It is"));

        assertTrue(posted().isEmpty());
        assertEquals(0, storedPushes(chid));
        assertEquals(unread, unread(chid));
    }

    /** Firebase's new push token reaches the chat server for the device's visitor. */
    @Test
    public void newTokenReachesChatServer() throws Exception {
        ChatStartUpTest.await(() -> LiveChatUtil.getAVUID() != null);
        // The service is built directly and given the token, the call Firebase makes for a new
        // token.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("fcm-token-7");
        // The server's visitor with the device's avuid must carry the token under push_token.
        ChatStartUpTest.await(() -> ChatServer.visitors().stream().anyMatch(v ->
                v.getAvuid().equals(LiveChatUtil.getAVUID()) && "fcm-token-7".equals(v.getInfo().get("push_token"))));
    }

    @Test
    public void endChatPushClosesTheChat() throws Exception {
        ChatFragment chat = ChatScreenSteps.openChat();
        String chid = ChatScreenSteps.startConversation(chat, "Please close this").getChatId();
        Bundle extras = new Bundle();
        extras.putString("from", "123456");
        extras.putString("msg", "Anna ended the chat");
        extras.putString("addInfo", "{\"groupid\":\"siq_endchat\",\"chid\":\"" + chid + "\",\"title\":\"Support\"}");

        deliver(extras);

        // Checked right after deliver, with no await.
        assertEquals(4, ChatSyncManager.INSTANCE.chat(chid).getStatus());
        // The title comes from addInfo's title and the text from msg.
        Notification n = posted().get(0);
        assertEquals("Support", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Anna ended the chat", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** A push of the app's own (news) while a chat exists is not taken as chat: shown on the app's path only. */
    @Test
    public void appPushIsNotTakenAsChat() throws Exception {
        ChatFragment chat = ChatScreenSteps.openChat();
        String chid = ChatScreenSteps.startConversation(chat, "Any news?").getChatId();
        leaveApp();
        int unread = unread(chid);
        Bundle extras = new Bundle();
        // A topic sender and the gcm.n.e flag, with gcm.notification fields, make a notification
        // payload, unlike the chat pushes above.
        extras.putString("from", "/topics/news");
        extras.putString("gcm.n.e", "1");
        extras.putString("gcm.notification.title", "New map styles");
        extras.putString("gcm.notification.body", "Three new styles for your routes");

        deliver(extras);

        assertEquals(1, posted().size());
        Intent tap = Shadows.shadowOf(posted().get(0).contentIntent).getSavedIntent();
        // The tap opens SplashActivity with no chid extra, and nothing is stored or counted for
        // the chat.
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertNull(tap.getStringExtra("chid"));
        assertEquals(0, storedPushes(chid));
        assertEquals(unread, unread(chid));
    }
}
