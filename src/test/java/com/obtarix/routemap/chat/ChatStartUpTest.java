/*
 * Holds the await helper the other chat tests use and checks the app's chat start-up against
 * ChatServer. The app's start registers a visitor whose screen is the app key and whose premium
 * info is "false". After a premium user with a user id and full name is stored, a second init
 * passes the name, e-mail, premium flag and unique id on to that same visitor.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import app.ui.listeners.LiveChatInitListener;
import com.obtarix.routemap.util.BaseClass;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.salesiqembed.ZohoSalesIQ;
import java.util.concurrent.Callable;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import server.ChatServer;

@RunWith(RobolectricTestRunner.class)
public class ChatStartUpTest {

    /** Before the application starts, so its chat set-up talks to the chat server. */
    @BeforeClass
    public static void server() {
        ChatServer.start();
    }

    /** Lets the chat's background requests and their main-thread steps run until [done] holds. */
    static void await(Callable<Boolean> done) throws Exception {
        // Up to 1200 passes of idling the main looper and sleeping 25 ms, about 30 s in all. The
        // sleep gives background threads time to reply, and the idle runs the main-thread steps
        // they post.
        for (int i = 0; i < 1200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // One last idle and check, so a timeout fails the assertion instead of returning as if the
        // condition held.
        ShadowLooper.idleMainLooper();
        assertTrue(done.call());
    }

    private static ChatServer.Visitor visitor(String avuid) {
        // A linear search by avuid that returns null when the server has no such visitor yet;
        // await conditions treat null as not done.
        for (ChatServer.Visitor v : ChatServer.visitors()) {
            if (v.getAvuid().equals(avuid)) return v;
        }
        return null;
    }

    @Test
    public void startUpRegistersVisitorAndPassesPremiumAndName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's start registered the device's visitor and kept the id the server gave it.
        await(() -> LiveChatUtil.getAVUID() != null && visitor(LiveChatUtil.getAVUID()) != null
                && "false".equals(visitor(LiveChatUtil.getAVUID()).getInfo().get("premium")));
        ChatServer.Visitor first = visitor(LiveChatUtil.getAVUID());
        // The visitor's screen is the app key the app started with.
        assertEquals(BaseClass.CHAT_APP_KEY, first.getScreen());

        // A signed-in premium user: the next start passes the user id, premium and name on to the same visitor.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("Premium", true).putString("USER_ID", "chat-user-7")
                .putString("user_details", "{\"username\":\"ana\",\"email\":\"ana@example.org\",\"full_name\":\"Ana Lima\",\"photo_url\":\"\"}")
                .commit();
        // init runs again after the preferences are committed; the wait below shows that it passes
        // the new values to the server.
        ZohoSalesIQ.init(app, BaseClass.CHAT_APP_KEY, BaseClass.CHAT_ACCESS_KEY, new LiveChatInitListener());
        await(() -> "Ana Lima".equals(first.getInfo().get("name")) && "true".equals(first.getInfo().get("premium"))
                && "ana@example.org".equals(first.getInfo().get("email")));
        assertEquals("chat-user-7", first.getInfo().get("unique_id"));
        // The visitor is still found under the first avuid, so the second start changed first's
        // info in place instead of registering a new visitor.
        assertNotNull(visitor(first.getAvuid()));
    }
}
