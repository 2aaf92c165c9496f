/*
 * Starts chats through Chat.start from a running MainActivity and checks how starts under the same
 * id are kept apart. While a start under an id waits for the chat screen, any further start with
 * that id gets ALREADY_INITIATING at once, and the first start's callback stays silent. The first
 * start opens ChatActivity with the question and the id as extras, and that screen opens on a
 * ChatFragment. A start with no activity fails with NO_ACTIVITY.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;
import org.robolectric.Shadows;
import app.chat.ChatErrors;
import app.chat.result.ChatResult;
import com.obtarix.routemap.ui.main.MainActivity;
import com.zoho.salesiqembed.ZohoSalesIQ;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.ChatServer;

@RunWith(RobolectricTestRunner.class)
public class ChatStartTest {

    @BeforeClass
    public static void server() {
        ChatServer.start();
    }

    private MainActivity openMain() {
        Context context = RuntimeEnvironment.getApplication();
        // Stores the three tutorial flags and a signed-in user before the activity is built.
        // commit writes at once, unlike apply, so MainActivity sees these values when it starts.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("end_tutorial", true).putBoolean("drag_tutorial", true).putBoolean("tap_tutorial", true)
                .putString("user_details", "{\"username\":\"ana\",\"email\":\"ana@example.org\",\"full_name\":\"Ana\",\"photo_url\":\"\"}")
                .commit();
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    @Test
    public void startOpensChatScreenAndASecondStartUnderThePendingIdIsRefused() throws Exception {
        MainActivity main = openMain();
        // The chat server's start-up answer is in (the visitor is registered).
        ChatStartUpTest.await(() -> LiveChatUtil.getAVUID() != null);
        List<ChatResult> first = new ArrayList<>();
        List<ChatResult> second = new ArrayList<>();
        ZohoSalesIQ.Chat.start(main, "Where is my route?", "start-1", null, first::add);
        // The first start is still pending, so the same id is turned away at once.
        ZohoSalesIQ.Chat.start(main, "Where is my route?", "start-1", null, second::add);
        // The refusal arrives inside the start call itself, so no wait is needed before counting
        // exactly one result.
        assertEquals(1, second.size());
        assertEquals(ChatErrors.ALREADY_INITIATING, second.get(0).getError());

        // The first start passes its launch checks (ChatLaunchController) and opens the chat screen
        // with the question under the start's id.
        List<Intent> opened = new ArrayList<>();
        ChatStartUpTest.await(() -> {
            // getNextStartedActivity removes each intent it returns, so every intent is kept in
            // opened as it appears.
            Intent next = Shadows.shadowOf(main).getNextStartedActivity();
            if (next != null) opened.add(next);
            return !opened.isEmpty();
        });
        Intent chat = opened.get(0);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Where is my route?", chat.getStringExtra("question"));
        assertEquals("start-1", chat.getStringExtra("acknowledgement_key"));
        // The first start's callback has not run yet: it waits for the chat screen's answer.
        assertTrue(first.isEmpty());
        // Until the chat screen answers, the id stays taken.
        List<ChatResult> third = new ArrayList<>();
        ZohoSalesIQ.Chat.start(main, "Where is my route?", "start-1", null, third::add);
        assertEquals(ChatErrors.ALREADY_INITIATING, third.get(0).getError());
        // The screen opens on the new chat.
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, chat).setup().visible().get();
        assertTrue(screen.getSupportFragmentManager().getFragments().get(0) instanceof app.chat.ui.ChatFragment);
    }

    @Test
    public void startWithoutActivityIsRefused() throws Exception {
        List<ChatResult> results = new ArrayList<>();
        ZohoSalesIQ.Chat.start(null, "Hello", "start-2", null, results::add);
        ChatStartUpTest.await(() -> !results.isEmpty());
        assertFalse(results.get(0).isSuccess());
        assertEquals(ChatErrors.NO_ACTIVITY, results.get(0).getError());
    }
}
