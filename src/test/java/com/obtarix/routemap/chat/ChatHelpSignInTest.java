/*
 * Runs MainActivity as a signed-out user. openHelpSheet marks the tutorials as seen, starts the
 * activity and taps the share button so the help sheet opens. signInAnswers then passes a sign-in
 * result straight to a SearchResultHandler, in place of the account picker. A non-null user must
 * start ChatActivity; a null user must leave no current user and start no chat.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import app.ui.listeners.SearchResultHandler;
import com.obtarix.routemap.model.User;
import com.obtarix.routemap.ui.main.MainActivity;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import server.ChatServer;

/** The help button of a signed-out user: its sign-in sheet opens the chat (ZohoSalesIQ.Chat.show) once a user is back. */
@RunWith(RobolectricTestRunner.class)
public class ChatHelpSignInTest {

    @BeforeClass
    public static void server() {
        ChatServer.start();
    }

    /** The main screen of a signed-out user with the help sheet open (help button, MainClickListener 1). */
    private MainActivity openHelpSheet() {
        Context context = RuntimeEnvironment.getApplication();
        // The tutorial flags are written with commit, which returns only after the write, so they
        // are in place before the activity is built.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("end_tutorial", true).putBoolean("drag_tutorial", true).putBoolean("tap_tutorial", true)
                .commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The help button is the binding's shareButton.
        main.binding.shareButton.performClick();
        // A second of main-looper time lets the sheet open before the state is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The route state must be true before any sign-in is simulated.
        assertTrue(main.getRouteState().getValue());
        return main;
    }

    /**
     * The sheet's sign-in (Google account picker, not available here) hands its answer to the
     * callback MainScreenContent gives the sheet (SearchResultHandler 10).
     */
    private static void signInAnswers(MainActivity main, User user) {
        // Builds the handler directly with the activity and 10, skipping the picker. The looper
        // then runs for a second so the resulting chat start is processed.
        new SearchResultHandler(main, 10).invoke(user);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void signedInFromHelpSheetOpensChat() {
        MainActivity main = openHelpSheet();
        signInAnswers(main, new User("ana", "ana@example.org", "Ana", ""));
        // The next started activity is expected to be the chat; a null intent would fail the test
        // here.
        Intent chat = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void failedSignInOpensNoChat() {
        MainActivity main = openHelpSheet();
        signInAnswers(main, null);
        assertNull(main.getCurrentUser());
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        // Either no activity was started, or the one started is something other than the chat.
        assertTrue(next == null || !ChatActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}
