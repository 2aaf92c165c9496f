/*
 * Shared steps for the Robolectric chat tests. They open the chat screen as the app does (from the
 * main screen's help button, a started chat, the floating launcher or the conversation list), type
 * and send, act as the operator, and read what the chat list holds or draws. Every opening step
 * first calls forgetEarlierReceivers, then waits until LiveChatUtil.getAVUID is set, because state
 * in this JVM outlives each test's process. Row lookups first lay the list out at phone size, so
 * RecyclerView has attached children to search. Plain conditions are polled with
 * ChatStartUpTest.await, and awaitOnClock is used where timed steps need the main looper's clock
 * moved on.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import app.article.ui.ConversationsFragment;
import app.chat.launcher.LauncherManager;
import app.chat.launcher.LauncherViews;
import app.chat.ui.ChatFragment;
import com.obtarix.routemap.R;
import com.obtarix.routemap.ui.main.MainActivity;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.L_2;
import com.zoho.livechat.android.utils.LiveChatUtil;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import server.ChatServer;

/** The steps the chat tests share: open the chat as the help button does (or the launcher), type and send, the operator's side. */
final class ChatScreenSteps {
    /**
     * Holds static steps only and is never instantiated.
     */
    private ChatScreenSteps() {
    }

    /**
     * The chat screen of the signed-in user, opened from the main screen's help button once the chat server's
     * start-up answer is in (until then the portal takes no chats and the screen's send button sends nothing).
     */
    static ChatFragment openChat() {
        // Runs before any screen is built, so the LocalBroadcastManager those screens register
        // with belongs to this test.
        forgetEarlierReceivers();
        try {
            // await throws a checked Exception while openChat declares none. A failure or timeout
            // is therefore rethrown as an AssertionError that fails the test.
            ChatStartUpTest.await(() -> LiveChatUtil.getAVUID() != null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Context context = RuntimeEnvironment.getApplication();
        // The tutorial flags let the main screen open without its tutorials, and the stored
        // user_details JSON makes it a signed-in user's screen. commit writes synchronously, so
        // the activity built below reads these values.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("end_tutorial", true).putBoolean("drag_tutorial", true).putBoolean("tap_tutorial", true)
                .putString("user_details", "{\"username\":\"ana\",\"email\":\"ana@example.org\",\"full_name\":\"Ana\",\"photo_url\":\"\"}")
                .commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The help button is the binding's shareButton. Robolectric records the activity its click
        // starts instead of launching it, so the intent is taken from the shadow and the chat
        // activity is built from it by hand.
        main.binding.shareButton.performClick();
        // Idling the main looper for one second lets work posted by the click run before the
        // started intent is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent chat = Shadows.shadowOf(main).getNextStartedActivity();
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, chat).setup().visible().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The activity's first fragment is taken as the chat fragment. The cast fails if another
        // fragment comes first.
        return (ChatFragment) screen.getSupportFragmentManager().getFragments().get(0);
    }

    /** The chat screen the app opens for a chat it starts for [department] (ZohoSalesIQ.Chat.start, under [id]) from the main screen. */
    static ChatFragment startedChat(String id, String department) throws Exception {
        forgetEarlierReceivers();
        ChatStartUpTest.await(() -> LiveChatUtil.getAVUID() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The chat is started through the SDK call with the given id and department. The activity
        // it starts may come later, so the started intent is polled from the main activity's
        // shadow.
        com.zoho.salesiqembed.ZohoSalesIQ.Chat.start(main, null, id, department, null);
        List<Intent> opened = new ArrayList<>();
        // Each getNextStartedActivity call takes the intent off the queue, so a found intent is
        // kept in the list rather than read a second time.
        ChatStartUpTest.await(() -> {
            Intent next = Shadows.shadowOf(main).getNextStartedActivity();
            if (next != null) opened.add(next);
            return !opened.isEmpty();
        });
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, opened.get(0)).setup().visible().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return (ChatFragment) screen.getSupportFragmentManager().getFragments().get(0);
    }

    /** Types [text] and taps send. */
    static void send(ChatFragment chat, String text) {
        View view = chat.requireView();
        ((EditText) view.findViewById(R.id.message_edit_text)).setText(text);
        // performClick runs whatever click listener the send layout has. While the chat is
        // disabled it has none, and nothing is sent.
        view.findViewById(R.id.send_message_layout).performClick();
    }

    /** Sends [question] as a new chat and waits until the server opened its conversation and the screen took its id. */
    static ChatServer.Conversation startConversation(ChatFragment chat, String question) throws Exception {
        send(chat, question);
        // The server's conversation for this question is awaited first, then the fragment's chat
        // carrying that conversation's chat id.
        ChatStartUpTest.await(() -> conversation(question) != null);
        ChatServer.Conversation conversation = conversation(question);
        ChatStartUpTest.await(() -> chat.getChat() != null && conversation.getChatId().equals(chat.getChat().getChid()));
        return conversation;
    }

    /** The server's conversation opened with [question]; null when none. */
    static ChatServer.Conversation conversation(String question) {
        // The first conversation the server lists with this question wins. Tests therefore ask
        // distinct questions, because a repeated one could match an earlier test's conversation.
        for (ChatServer.Conversation c : ChatServer.conversations()) {
            if (question.equals(c.getQuestion())) return c;
        }
        return null;
    }

    /** Waits for [done] while the main looper's clock runs on (the launcher's steps are timed). */
    static void awaitOnClock(Callable<Boolean> done) throws Exception {
        // Runs at most 100 rounds, each moving the main looper on by 50 ms and sleeping 10 ms of
        // real time. That gives about 5 seconds of looper time and at least 1 second of wall time
        // before the final assertTrue fails.
        for (int i = 0; i < 100 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /**
     * Opens the main screen once the chat server's start-up answer is in; the launcher comes up as
     * the app brings it (ActivityTracker -> ActivityLockCoroutine -> LauncherManager), by the
     * portal's settings in that answer. Each test's application is a new process with none of its
     * activities started and the launcher not dismissed; the tracker (one static instance in this
     * JVM) still counts the earlier tests' activities.
     */
    static LauncherViews openMainWithLauncher() throws Exception {
        forgetEarlierReceivers();
        L_2.B.c = false;
        // Zeroing the tracker's count makes this test's main activity count as the first one
        // started.
        app.lifecycle.ActivityTracker.instance.setStartedActivityCount(0);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("end_tutorial", true).putBoolean("drag_tutorial", true).putBoolean("tap_tutorial", true)
                .commit();
        // The start-up answer is awaited before the main screen is built, because the launcher
        // follows the portal settings in that answer.
        ChatStartUpTest.await(() -> LiveChatUtil.getAVUID() != null);
        Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The launcher appears after timed steps, so the clock is moved on until its frame exists
        // and is attached to the window.
        awaitOnClock(() -> LauncherManager.INSTANCE.getCurrentLauncher() != null
                && LauncherManager.INSTANCE.getCurrentLauncher().getFrame() != null
                && LauncherManager.INSTANCE.getCurrentLauncher().getFrame().isAttachedToWindow());
        // A further second of looper time lets work posted after attaching run before the launcher
        // is returned.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return LauncherManager.INSTANCE.getCurrentLauncher();
    }

    /** An operator's reply in the server's conversation [conversationId], posted to the chat server as the operator's side does. */
    static void operatorSays(String conversationId, String text) throws Exception {
        // The value ChatServer.start() returns is the base of the URL. The path adds the app's
        // screen name and the server's conversation id.
        HttpURLConnection connection = (HttpURLConnection) new URL(ChatServer.start() + "/visitor/v2/" + LiveChatUtil.getScreenName()
                + "/conversations/" + conversationId + "/messages").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The request carries the fixed AVUID header operator-1, not the app's own visitor id.
        connection.setRequestProperty("X-SIQ-AVUID", "operator-1");
        try (OutputStream out = connection.getOutputStream()) {
            // The text is placed into the JSON body as is. It must therefore hold no quote or
            // backslash for the body to stay valid JSON.
            out.write(("{\"message\":\"" + text + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Any response status other than 200 fails the test right here.
        assertEquals(200, connection.getResponseCode());
    }

    /** The chat list's view showing [text], or null; the list is laid out first. */
    static View row(ChatFragment chat, String text) {
        RecyclerView list = laidOutList(chat);
        ArrayList<View> rows = new ArrayList<>();
        // With FIND_VIEWS_WITH_TEXT, views match when their text contains [text], ignoring case.
        // Only attached rows are searched, and the first match is returned.
        list.findViewsWithText(rows, text, View.FIND_VIEWS_WITH_TEXT);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The chat list, laid out on a phone-sized screen. */
    private static RecyclerView laidOutList(ChatFragment chat) {
        RecyclerView list = chat.requireView().findViewById(R.id.chat_recycler_view);
        // Exact specs fix the list at 1080 by 1920, so the layout pass attaches as many rows as
        // fit. Rows outside that area are not children and cannot be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The chat list's first row drawn by a [type] holder (rows that show no text of their own); null while there is none. */
    static <T> T holder(ChatFragment chat, Class<T> type) {
        RecyclerView list = laidOutList(chat);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Holders are checked in child order, and the first one of the requested type is cast
            // and returned.
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (type.isInstance(holder)) return type.cast(holder);
        }
        return null;
    }

    /** The next screen the app started (from any of its screens), waiting while the main looper's clock runs on. */
    static Intent startedScreen() throws Exception {
        Intent[] started = new Intent[1];
        // The array keeps the intent between polls. Once one call returns an intent, later polls
        // stop at started[0] instead of taking the next intent off the queue.
        awaitOnClock(() -> started[0] != null || (started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Robolectric gives each test its own data folder, while FileProvider keeps the folders it shares per process: they are forgotten. */
    static void forgetSharedFolders() throws ReflectiveOperationException {
        // Reaches FileProvider's private static sCache map by reflection. Clearing it makes the
        // next lookup read its paths again against this test's folders.
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static MotionEvent event(long downTime, int action, float x, float y) {
        // Down time is passed in and event time is the current uptime, so a down and an up built
        // from the same down time form one gesture. The meta state is 0.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /** Screen point of the launcher's centre (window y does not count the status bar). */
    static float[] centre(LauncherViews launcher) {
        FrameLayout frame = launcher.getFrame();
        // For example, layout params at x 100 and y 200, a 150-pixel frame and a 63-pixel status
        // bar give the point (100 + 75, 200 + 75 + 63) = (175, 338).
        return new float[]{
                launcher.getLayoutParams().x + frame.getMeasuredWidth() / 2f,
                launcher.getLayoutParams().y + frame.getMeasuredHeight() / 2f + app.chat.ChatFlags.getStatusBarHeight()};
    }

    /** Taps the launcher; what the tap started (nothing was started before it). */
    static Intent tapLauncher(LauncherViews launcher) {
        // Drains the application's started-activity queue first, so the intent returned below can
        // only come from this tap.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        float[] at = centre(launcher);
        long down = SystemClock.uptimeMillis();
        // A down and an up at the same point with the same down time reach the frame's touch
        // handling as a tap. The one-second idle lets the tap's posted work start the screen.
        launcher.getFrame().dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, at[0], at[1]));
        launcher.getFrame().dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, at[0], at[1]));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The messages the chat list holds (its adapter's rows), newest first: bottom to top. */
    static List<Message> shownMessages(ChatFragment chat) {
        RecyclerView.Adapter<?> adapter =
                ((RecyclerView) chat.requireView().findViewById(R.id.chat_recycler_view)).getAdapter();
        List<Message> messages = new ArrayList<>();
        // Only a ChatAdapter is read; any other adapter, or none, gives an empty list. Null items
        // are dropped, so index 0 is the newest non-null row.
        if (adapter instanceof app.chat.ChatAdapter) {
            for (Message m : ((app.chat.ChatAdapter) adapter).getItems()) {
                if (m != null) messages.add(m);
            }
        }
        return messages;
    }

    /** The message the chat list holds with [text], or null. */
    static Message shown(ChatFragment chat, String text) {
        for (Message m : shownMessages(chat)) {
            // The content must match exactly, unlike row's contains-match. The first match is
            // taken, starting from the newest row.
            if (text.equals(m.getContent())) return m;
        }
        return null;
    }

    /** The options dialog of a long-pressed message, while it shows. */
    static app.message.options.MessageOperationsDialog options(ChatFragment chat) {
        // The dialog is found by its TAG in the parent fragment manager, and the result is null
        // while it is not showing.
        return (app.message.options.MessageOperationsDialog) chat.getParentFragmentManager().findFragmentByTag(app.message.options.MessageOperationsDialog.TAG);
    }

    /** Long-presses the message showing [text]; the options its dialog lists, by label, in order. */
    static Map<String, View> longPress(ChatFragment chat, String text) throws Exception {
        // The long-press needs the row to be drawn, so the row is awaited first. The dialog
        // fragment and its view are then awaited before they are used.
        ChatStartUpTest.await(() -> row(chat, text) != null);
        row(chat, text).performLongClick();
        ChatStartUpTest.await(() -> options(chat) != null && options(chat).getView() != null);
        RecyclerView options = (RecyclerView) options(chat).requireView();
        // The options list is measured at most a screen high and laid out at its measured height,
        // so the options that fit become attached children to read.
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 1080, options.getMeasuredHeight());
        // A LinkedHashMap keeps the dialog's order. If two options shared a label, only the later
        // view would remain under it.
        Map<String, View> byLabel = new java.util.LinkedHashMap<>();
        for (int i = 0; i < options.getChildCount(); i++) {
            View option = options.getChildAt(i);
            byLabel.put(((TextView) option.findViewById(R.id.siq_message_operation_label)).getText().toString(), option);
        }
        return byLabel;
    }

    /** Taps the option labelled with string [label] of the long-pressed message. */
    static void choose(ChatFragment chat, Map<String, View> options, int label) {
        // The label resource is resolved to the text the dialog shows. A label missing from the
        // map makes get return null, and the click then throws. The looper idle runs the option's
        // posted work.
        options.get(chat.getString(label)).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps "End chat" in the chat screen's menu (its action bar) and confirms it. */
    static void endChat(ChatFragment chat) throws Exception {
        android.view.Menu menu = ((ChatActivity) chat.requireActivity()).getD().getMenu();
        // Item id 2 is awaited because the menu may be filled later. Its title is checked to be
        // the end-chat string, so a different item under that id fails the test before it is
        // triggered.
        ChatStartUpTest.await(() -> menu.findItem(2) != null);
        assertEquals(chat.getString(R.string.chat_end_chat), menu.findItem(2).getTitle().toString());
        menu.performIdentifierAction(2, 0);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The portal's settings on the chat server changed ([ChatServer.appSettings]): the app's chat set-up runs again, as
     * at its start, and keeps the new start-up answer once [stored] holds.
     */
    static void reloadPortalSettings(Callable<Boolean> stored) throws Exception {
        // Uses the app's own app key and access key, so the set-up runs again against the same
        // portal with its changed settings.
        com.zoho.salesiqembed.ZohoSalesIQ.init(RuntimeEnvironment.getApplication(), com.obtarix.routemap.util.BaseClass.CHAT_APP_KEY,
                com.obtarix.routemap.util.BaseClass.CHAT_ACCESS_KEY, new app.ui.listeners.LiveChatInitListener());
        ChatStartUpTest.await(stored);
    }

    /** The test application whose screens the broadcast receivers belong to. */
    private static Context receiversOf;

    /**
     * Each Robolectric test is a new process, but LocalBroadcastManager keeps one instance for the JVM, with the
     * receivers of earlier tests' screens that were never closed: this test's screens start with a new one.
     */
    static void forgetEarlierReceivers() {
        // Only the first call for each test application resets the manager. Later calls in the
        // same test keep the manager, and the receivers, that this test's screens registered with.
        if (receiversOf == RuntimeEnvironment.getApplication()) return;
        receiversOf = RuntimeEnvironment.getApplication();
        try {
            // Clearing the private static mInstance field makes the next getInstance build a fresh
            // manager. An unknown field name fails the test as an AssertionError.
            java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The chat opened from the help button with [question] asked, once the app's socket to the chat server is open; its chat id in [chatId]. */
    static ChatFragment connectedChat(String question, String[] chatId) throws Exception {
        ChatFragment chat = openChat();
        chatId[0] = startConversation(chat, question).getChatId();
        // Waits until the server reports the socket for this chat id as connected, so that
        // operator actions which follow reach the open screen.
        ChatStartUpTest.await(() -> ChatServer.isConnected(chatId[0]));
        return chat;
    }

    /** The conversation list's row whose [textView] shows [text]; null while there is none. */
    static View conversationRow(RecyclerView list, String text, int textView) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Every row must contain the [textView] view, or the cast or getText throws.
            // contentEquals compares the whole text exactly.
            if (text.contentEquals(((TextView) child.findViewById(textView)).getText())) return child;
        }
        return null;
    }

    /** The chat screen a tap on the conversation list's row whose [textView] shows [text] opens (the list in a plain host). */
    static ChatActivity openFromConversationList(String text, int textView) throws Exception {
        // A plain FragmentActivity hosts the conversation list. commitNow attaches the fragment at
        // once, so its view exists for the lookup below.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        ConversationsFragment list = new ConversationsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rows = list.requireView().findViewById(R.id.list_conversations);
        ChatStartUpTest.await(() -> conversationRow(rows, text, textView) != null);
        conversationRow(rows, text, textView).performClick();
        // The row's click starts the chat activity from the host. Its intent is taken from the
        // host's shadow and built, then the looper idles two seconds so the screen can load.
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, Shadows.shadowOf(host).getNextStartedActivity()).setup().visible().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return screen;
    }
}
