/*
 * Drives the floating chat launcher through Robolectric against a local ChatServer that is started
 * once for the class. Each test sets the EnableDragDismissing key first and then opens the main
 * screen through ChatScreenSteps.openMainWithLauncher. It works on the LauncherViews that call
 * returns: it sends hand-built MotionEvents to the frame, reads the badge, and checks the bottom
 * bar and overlay. Gestures need the main looper advanced by hand, so a press is held for 400 ms
 * of looper time before a drag can begin. The unread-count test also builds a conversation on the
 * server and a ConversationsFragment, so that a synced count is there for the badge to show.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.F_2;
import com.zoho.livechat.android.utils.LiveChatUtil;
import config.ChatConfigKey;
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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.article.ui.ConversationsFragment;
import app.chat.api.ConversationsRemoteDataSource;
import com.zoho.livechat.android.modules.conversations.data.remote.entities.ConversationResponse;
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
        // Runs once, before any test of the class; every test here relies on this server for the
        // visitor, conversations and messages.
        ChatServer.start();
    }

    @Test
    public void launcherShowsBadgeAndTapOpensChat() throws Exception {
        // Set before openMainWithLauncher, so the launcher created next is built with
        // drag-to-dismiss off.
        F_2.a().a(ChatConfigKey.EnableDragDismissing, false);
        LauncherViews launcher = ChatScreenSteps.openMainWithLauncher();
        FrameLayout frame = launcher.getFrame();
        assertTrue(frame.isShown());
        // Nothing unread: the badge keeps its place but shows no number.
        TextView badge = frame.findViewById(R.id.launcher_badge);
        assertEquals(View.INVISIBLE, badge.getVisibility());

        // The returned Intent is the activity the tap started; it must name ChatActivity.
        Intent chat = ChatScreenSteps.tapLauncher(launcher);
        assertNotNull(chat);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void tapAfterCancelledDragOpensChat() throws Exception {
        F_2.a().a(ChatConfigKey.EnableDragDismissing, false);
        LauncherViews launcher = ChatScreenSteps.openMainWithLauncher();
        FrameLayout frame = launcher.getFrame();
        // Press on the launcher, hold until dragging starts, move a little; the system cancels the gesture.
        float[] at = ChatScreenSteps.centre(launcher);
        // Every event of the gesture reuses this down time, as the events of one gesture share it.
        long down = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(ChatScreenSteps.event(down, MotionEvent.ACTION_DOWN, at[0], at[1]));
        // Advancing the main looper 400 ms runs the callbacks scheduled after the press, so the
        // hold delay has passed before the move arrives.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        frame.dispatchTouchEvent(ChatScreenSteps.event(down, MotionEvent.ACTION_MOVE, at[0] + 20, at[1] + 20));
        // ACTION_CANCEL ends the gesture without an up; the tap below then shows that the launcher
        // still treats a plain click as a click.
        frame.dispatchTouchEvent(ChatScreenSteps.event(down, MotionEvent.ACTION_CANCEL, at[0] + 20, at[1] + 20));
        // Lets any work posted during the cancel run before the tap.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);

        Intent chat = ChatScreenSteps.tapLauncher(launcher);
        assertNotNull(chat);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void badgeShowsUnreadCountOfVisitorsChats() throws Exception {
        F_2.a().a(ChatConfigKey.EnableDragDismissing, false);
        // Waits for the visitor's id and screen name before any call is made to the server on that
        // visitor's behalf.
        ChatStartUpTest.await(() -> LiveChatUtil.getAVUID() != null && LiveChatUtil.getScreenName() != null);
        // An operator answered twice in the visitor's chat; the conversation list synced it.
        ApiResult<ConversationResponse> created = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                new ConversationsRemoteDataSource().createConversation("Where are my saved routes?", null, cont));
        // createConversation is a suspend function, so runBlocking with an empty context calls it
        // from Java and waits for its result; the server's id of the created conversation then
        // receives the two operator lines.
        ChatScreenSteps.operatorSays(created.value().getId(), "Are you signed in?");
        ChatScreenSteps.operatorSays(created.value().getId(), "Which phone is it?");
        // A bare FragmentActivity hosts the list; commitNow attaches the fragment at once, so
        // requireView works in the wait that follows.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        ConversationsFragment list = new ConversationsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // One row means the list has synced the single conversation and, with it, the unread
        // count.
        ChatStartUpTest.await(() -> ((RecyclerView) list.requireView().findViewById(R.id.list_conversations)).getChildCount() == 1);

        LauncherViews launcher = ChatScreenSteps.openMainWithLauncher();
        TextView badge = launcher.getFrame().findViewById(R.id.launcher_badge);
        // The badge changes after the launcher is shown, so the test waits for it to become
        // visible before reading its text.
        ChatScreenSteps.awaitOnClock(() -> badge.getVisibility() == View.VISIBLE);
        // Two operator messages give two unread, shown as the text 2.
        assertEquals("2", badge.getText().toString());

        // The chat opened is read: nothing is unread any more, and back on the main screen the badge shows no number.
        ChatScreenSteps.openFromConversationList("Which phone is it?", R.id.txtTitle);
        // The stored chat's unread count falling to 0 is the state the cleared badge is checked
        // against.
        ChatStartUpTest.await(() -> LiveChatUtil.getChat(created.value().getChatId()).getUnreadCount() == 0);
        // A fresh main screen gives a fresh launcher, so the check is on what a newly opened
        // launcher shows.
        TextView cleared = ChatScreenSteps.openMainWithLauncher().getFrame().findViewById(R.id.launcher_badge);
        ChatScreenSteps.awaitOnClock(() -> cleared.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void dropOnDismissTargetRemovesLauncher() throws Exception {
        // The chat's configuration turns drag-to-dismiss on.
        F_2.a().a(ChatConfigKey.EnableDragDismissing, true);
        LauncherViews launcher = ChatScreenSteps.openMainWithLauncher();
        FrameLayout frame = launcher.getFrame();
        // With dismissing on, the launcher views carry a bottom bar; the test later expects it to
        // be released.
        assertNotNull(launcher.getBottomBar());

        // Press on the launcher, hold until dragging starts, drag to the bottom centre and let go.
        float[] at = ChatScreenSteps.centre(launcher);
        // The target is the bottom centre of the system display, 10 px above its lower edge; on a
        // 1080×1920 display that is x 540, y 1910.
        DisplayMetrics screen = android.content.res.Resources.getSystem().getDisplayMetrics();
        float targetX = screen.widthPixels / 2f;
        float targetY = screen.heightPixels - 10f;
        long down = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(ChatScreenSteps.event(down, MotionEvent.ACTION_DOWN, at[0], at[1]));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // Five moves each cover an equal fifth of the way, with 50 ms of looper time after each;
        // from (100, 200) to (540, 1910), the first move lands at (188, 542).
        for (int step = 1; step <= 5; step++) {
            frame.dispatchTouchEvent(ChatScreenSteps.event(down, MotionEvent.ACTION_MOVE,
                    at[0] + (targetX - at[0]) * step / 5, at[1] + (targetY - at[1]) * step / 5));
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // Over the target the dismiss shade and bar show.
        assertEquals(View.VISIBLE, launcher.getBottomBar().getVisibility());
        // The up is sent at the target itself, so the drop point is over the dismiss area.
        frame.dispatchTouchEvent(ChatScreenSteps.event(down, MotionEvent.ACTION_UP, targetX, targetY));
        // Removal happens later than the up; the frame leaving its window marks the launcher gone.
        ChatScreenSteps.awaitOnClock(() -> !frame.isAttachedToWindow());

        // After removal, the manager holds no current launcher, and the views object has let go of
        // its bar and overlay.
        assertNull(LauncherManager.INSTANCE.getCurrentLauncher());
        assertNull(launcher.getBottomBar());
        assertNull(launcher.getOverlayView());
        // The drag opened no chat.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertFalse(next != null && ChatActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}
