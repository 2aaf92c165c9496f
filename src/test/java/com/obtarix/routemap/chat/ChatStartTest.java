package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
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
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("end_tutorial", true).putBoolean("drag_tutorial", true).putBoolean("tap_tutorial", true)
                .putString("user_details", "{\"username\":\"ana\",\"email\":\"ana@example.org\",\"full_name\":\"Ana\",\"photo_url\":\"\"}")
                .commit();
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    @Test
    public void secondStartUnderPendingIdIsRefusedAndTheIdIsFreedAfterTheAnswer() throws Exception {
        MainActivity main = openMain();
        List<ChatResult> first = new ArrayList<>();
        List<ChatResult> second = new ArrayList<>();
        ZohoSalesIQ.Chat.start(main, "Where is my route?", "start-1", null, first::add);
        // The first start is still pending, so the same id is turned away at once.
        ZohoSalesIQ.Chat.start(main, "Where is my route?", "start-1", null, second::add);
        assertEquals(1, second.size());
        assertEquals(ChatErrors.ALREADY_INITIATING, second.get(0).getError());

        // The first start runs its launch checks and gets one answer, which frees its id.
        ChatStartUpTest.await(() -> !first.isEmpty());
        assertEquals(1, first.size());
        assertNotEquals(ChatErrors.ALREADY_INITIATING, first.get(0).getError());
        List<ChatResult> retry = new ArrayList<>();
        ZohoSalesIQ.Chat.start(main, "Where is my route?", "start-1", null, retry::add);
        assertTrue(retry.isEmpty());
        ChatStartUpTest.await(() -> !retry.isEmpty());
        assertNotEquals(ChatErrors.ALREADY_INITIATING, retry.get(0).getError());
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
