/*
 * Robolectric tests that hand Bundles shaped like Firebase deliveries to
 * MyFirebaseMessagingService and check three results: the notifications in the shadow
 * NotificationManager, the Intent behind each tap, and the rows stored for chat pushes. deliver
 * creates a new service instance for every message, while posted and tapIntent read back what it
 * produced. The cases cover a marketing push with and without a picture, a data-only referral
 * push, two kinds of chat push, and a token refresh. The data-only case also needs the local
 * BackendServer and waits on the main looper until an answer lands in shared preferences.
 */
package com.obtarix.routemap.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import app.chat.ChatFlags;
import com.google.firebase.messaging.RemoteMessage;
import com.obtarix.routemap.R;
import com.obtarix.routemap.ui.splash.SplashActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import livechat.init.ChatSyncManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Push messages delivered to the app's messaging service the way Firebase hands them over. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void deliver(Bundle extras) {
        // A new service instance is created through Robolectric for every call, and the Bundle is
        // wrapped into a RemoteMessage the same way incoming data is wrapped.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(extras));
    }

    private List<Notification> posted() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow keeps every notification posted during the current test, so the size and
        // index 0 reflect all deliveries made so far.
        return Shadows.shadowOf(manager).getAllNotifications();
    }

    private Intent tapIntent(Notification notification) {
        // The shadow PendingIntent keeps the Intent it was built from, which lets the test check
        // the target activity and the extras without firing it.
        return Shadows.shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static Bundle marketingPush(String picture) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("from", "/topics/news");
        // With gcm.n.e at 1, the RemoteMessage reports a notification part built from the
        // gcm.notification title and body. The picture is an extra data key, which is left out
        // when the argument is null.
        extras.putString("gcm.n.e", "1");
        extras.putString("gcm.notification.title", "New map styles");
        extras.putString("gcm.notification.body", "Three new styles for your routes");
        if (picture != null) extras.putString("picture", picture);
        return extras;
    }

    @Test
    public void marketingPushShowsPictureAndOpensSplash() throws Exception {
        // A real 8 by 8 PNG in the cache directory gives the service a file URL that it can load
        // without a network.
        File image = new File(context.getCacheDir(), "push.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = image.toURI().toURL().toString();
        deliver(marketingPush(url));

        assertEquals(1, posted().size());
        Notification n = posted().get(0);
        assertEquals("New map styles", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Three new styles for your routes", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(context.getString(R.string.default_notification_channel_id), n.getChannelId());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("FCM", manager.getNotificationChannel(n.getChannelId()).getName().toString());
        assertEquals("android.app.Notification$BigPictureStyle", n.extras.getString(Notification.EXTRA_TEMPLATE));
        // The bitmap may be stored under either key, so the test accepts both.
        assertTrue(n.extras.get(Notification.EXTRA_PICTURE) != null || n.extras.get(Notification.EXTRA_PICTURE_ICON) != null);
        Intent tap = tapIntent(n);
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // The picture URL is also carried into the tap intent, so the splash screen receives it.
        assertEquals(url, tap.getStringExtra("picture"));
    }

    @Test
    public void marketingPushWithoutPictureIsPlain() throws Exception {
        deliver(marketingPush(null));

        Notification n = posted().get(0);
        assertEquals("New map styles", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // This only rules out the big-picture template; any other template passes.
        assertFalse("android.app.Notification$BigPictureStyle".equals(n.extras.getString(Notification.EXTRA_TEMPLATE)));
    }

    /** A data-only push asks the backend (its replacement server) for the referral stats and keeps the invite code. */
    @Test
    public void dataOnlyPushAsksBackendForReferralStats() throws Exception {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // USER_ID is stored before the delivery, and the wait below reads invite_code from the
        // same preferences.
        prefs.edit().putString("USER_ID", "user-42").commit();
        // The backend is started before the delivery, so the request the service makes has a
        // server to reach.
        server.BackendServer.start();
        Bundle extras = new Bundle();
        extras.putString("from", "/topics/referral");
        extras.putString("event", "referral_used");
        deliver(extras);

        // A data-only push posts no notification. The stats arrive asynchronously, so invite_code
        // is checked only after the wait.
        assertTrue(posted().isEmpty());
        // Polls at most 100 times with 50 ms sleeps, about five seconds in total. Each round idles
        // the main looper so that callbacks posted there can run, and the loop stops as soon as
        // invite_code is not empty.
        for (int i = 0; i < 100 && prefs.getString("invite_code", "").isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(prefs.getString("invite_code", "").isEmpty());
    }

    @Test
    public void chatVisitorPushIsStoredAndShown() {
        Bundle extras = new Bundle();
        extras.putString("from", "123456");
        extras.putString("msg", "Your question was answered");
        // The title, tap link and stored key all come from addInfo. title becomes the notification
        // title, targetlink becomes a tap extra, and timeuuid becomes the MSGUID of the stored
        // row.
        extras.putString("addInfo", "{\"groupid\":\"siq_vh\",\"title\":\"Support\",\"timeuuid\":\"t-77\","
                + "\"targetlink\":\"https://help.example/a/1\"}");
        deliver(extras);

        Notification n = posted().get(0);
        assertEquals("Support", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your question was answered", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = tapIntent(n);
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://help.example/a/1", tap.getStringExtra("targetlink"));
        // Reads the stored push back from ChatSyncManager by MSGUID, and try-with-resources closes
        // the cursor. SOURCE is SIQ for this kind, while the chat message push below stores WMS.
        try (Cursor stored = ChatSyncManager.INSTANCE.executeRawQuery(
                "SELECT SOURCE, GROUPID, MSG FROM SIQ_PUSH_NOTIFICATIONS WHERE MSGUID=?", new String[] {"t-77"})) {
            assertTrue(stored.moveToFirst());
            assertEquals("SIQ", stored.getString(0));
            assertEquals("siq_vh", stored.getString(1));
            assertEquals("Your question was answered", stored.getString(2));
        }
    }

    @Test
    public void chatMessagePushIsStoredAndShownInBackground() {
        Bundle extras = new Bundle();
        extras.putString("from", "123456");
        extras.putString("msg", "1 new message");
        // This addInfo carries chid and msguid, so the row is keyed by m-1. The notification shows
        // dname and rmsg, not msg.
        extras.putString("addInfo", "{\"chid\":\"c-9\",\"sender\":\"op-1\",\"dname\":\"Anna\","
                + "\"rmsg\":\"Hello, how can I help?\",\"msguid\":\"m-1\",\"t\":\"1700000000000\"}");
        deliver(extras);
        // Runs the work that the service posted to the main looper before the notification is
        // read.
        ShadowLooper.idleMainLooper();

        Notification n = posted().get(0);
        assertEquals("Anna", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Hello, how can I help?", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("c-9", tapIntent(n).getStringExtra("chid"));
        try (Cursor stored = ChatSyncManager.INSTANCE.executeRawQuery(
                "SELECT SOURCE, CHATID, MSG FROM SIQ_PUSH_NOTIFICATIONS WHERE MSGUID=?", new String[] {"m-1"})) {
            assertTrue(stored.moveToFirst());
            assertEquals("WMS", stored.getString(0));
            assertEquals("c-9", stored.getString(1));
            assertEquals("Hello, how can I help?", stored.getString(2));
        }
    }

    @Test
    public void newTokenTurnsChatInAppNotificationsOn() {
        // onNewToken is called directly on a new service instance, and since no push is delivered,
        // no notification is expected.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-1");

        // The app's start sets the chat up (BaseClass -> ZohoSalesIQ.init), so its preferences exist.
        assertTrue(ChatFlags.getPreferences().getBoolean("enableinapp", false));
        assertTrue(posted().isEmpty());
    }
}
