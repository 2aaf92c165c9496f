package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import app.chat.launcher.LauncherManager;
import app.chat.launcher.LauncherViews;
import com.obtarix.routemap.R;
import com.obtarix.routemap.ui.main.MainActivity;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.F_2;
import com.zoho.livechat.android.utils.L_2;
import com.zoho.livechat.android.utils.LiveChatUtil;
import config.ChatConfigKey;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import server.ChatServer;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.article.ui.ConversationsFragment;
import app.chat.api.ConversationsRemoteDataSource;
import com.zoho.livechat.android.modules.conversations.data.remote.entities.ConversationResponse;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import results.ApiResult;

/**
 * The floating chat launcher on the main screen: tap opens the chat, the badge follows the unread
 * count, dropping it on the dismiss target takes it off the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatLauncherTest {

    @BeforeClass
    public static void server() {
        ChatServer.start();
    }

    @Before
    public void notDismissed() {
        L_2.B.c = false;
        // Each test's application is a new process with none of its activities started; the
        // tracker (one static instance in this JVM) still counts the earlier tests' activities.
        app.lifecycle.ActivityTracker.instance.setStartedActivityCount(0);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /**
     * Opens the main screen once the chat server's start-up answer is in; the launcher comes up as
     * the app brings it (ActivityTracker -> ActivityLockCoroutine -> LauncherManager), by the
     * portal's settings in that answer.
     */
    private LauncherViews openMainWithLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("end_tutorial", true).putBoolean("drag_tutorial", true).putBoolean("tap_tutorial", true)
                .commit();
        ChatStartUpTest.await(() -> LiveChatUtil.getAVUID() != null);
        Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        await(() -> LauncherManager.INSTANCE.getCurrentLauncher() != null
                && LauncherManager.INSTANCE.getCurrentLauncher().getFrame() != null
                && LauncherManager.INSTANCE.getCurrentLauncher().getFrame().isAttachedToWindow());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return LauncherManager.INSTANCE.getCurrentLauncher();
    }

    private static MotionEvent event(long downTime, int action, float x, float y) {
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /** Screen point of the launcher's centre (window y does not count the status bar). */
    private static float[] centre(LauncherViews launcher) {
        FrameLayout frame = launcher.getFrame();
        return new float[]{
                launcher.getLayoutParams().x + frame.getMeasuredWidth() / 2f,
                launcher.getLayoutParams().y + frame.getMeasuredHeight() / 2f + app.chat.ChatFlags.getStatusBarHeight()};
    }

    @Test
    public void launcherShowsBadgeAndTapOpensChat() throws Exception {
        F_2.a().a(ChatConfigKey.EnableDragDismissing, false);
        LauncherViews launcher = openMainWithLauncher();
        FrameLayout frame = launcher.getFrame();
        assertTrue(frame.isShown());
        // Nothing unread: the badge keeps its place but shows no number.
        TextView badge = frame.findViewById(R.id.launcher_badge);
        assertEquals(View.INVISIBLE, badge.getVisibility());

        // Nothing opened the chat before the tap.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        float[] at = centre(launcher);
        long down = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, at[0], at[1]));
        frame.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, at[0], at[1]));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent chat = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void badgeShowsUnreadCountOfVisitorsChats() throws Exception {
        F_2.a().a(ChatConfigKey.EnableDragDismissing, false);
        ChatStartUpTest.await(() -> LiveChatUtil.getAVUID() != null && LiveChatUtil.getScreenName() != null);
        // An operator answered twice in the visitor's chat; the conversation list synced it.
        ApiResult<ConversationResponse> created = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                new ConversationsRemoteDataSource().createConversation("Where are my saved routes?", null, cont));
        operatorSays(created.value(), "Are you signed in?");
        operatorSays(created.value(), "Which phone is it?");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        ConversationsFragment list = new ConversationsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        ChatStartUpTest.await(() -> ((RecyclerView) list.requireView().findViewById(R.id.list_conversations)).getChildCount() == 1);

        LauncherViews launcher = openMainWithLauncher();
        TextView badge = launcher.getFrame().findViewById(R.id.launcher_badge);
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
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

    @Test
    public void dropOnDismissTargetRemovesLauncher() throws Exception {
        // The chat's configuration turns drag-to-dismiss on.
        F_2.a().a(ChatConfigKey.EnableDragDismissing, true);
        LauncherViews launcher = openMainWithLauncher();
        FrameLayout frame = launcher.getFrame();
        assertNotNull(launcher.getBottomBar());

        // Press on the launcher, hold until dragging starts, drag to the bottom centre and let go.
        float[] at = centre(launcher);
        DisplayMetrics screen = android.content.res.Resources.getSystem().getDisplayMetrics();
        float targetX = screen.widthPixels / 2f;
        float targetY = screen.heightPixels - 10f;
        long down = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, at[0], at[1]));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        for (int step = 1; step <= 5; step++) {
            frame.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE,
                    at[0] + (targetX - at[0]) * step / 5, at[1] + (targetY - at[1]) * step / 5));
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // Over the target the dismiss shade and bar show.
        assertEquals(View.VISIBLE, launcher.getBottomBar().getVisibility());
        frame.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, targetX, targetY));
        await(() -> !frame.isAttachedToWindow());

        assertNull(LauncherManager.INSTANCE.getCurrentLauncher());
        assertNull(launcher.getBottomBar());
        assertNull(launcher.getOverlayView());
        // The drag opened no chat.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertFalse(next != null && ChatActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}
