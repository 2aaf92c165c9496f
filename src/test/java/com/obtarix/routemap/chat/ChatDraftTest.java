/*
 * Checks that unsent text in the chat input survives the chat screen being closed and reopened,
 * and that sending it leaves nothing to restore. Each reopen goes through ChatScreenSteps.openChat
 * and waits until the loaded chat's id matches the original conversation and its history shows
 * before reading the input. Leaving is driven through the activity lifecycle by Instrumentation.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.EditText;
import androidx.test.platform.app.InstrumentationRegistry;
import app.chat.ui.ChatFragment;
import com.obtarix.routemap.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import server.ChatServer;

/** Text left in the chat's input is there again when the chat reopens from the help button; a sent text is not. */
@RunWith(RobolectricTestRunner.class)
public class ChatDraftTest {

    @BeforeClass
    public static void server() {
        ChatServer.start();
    }

    private static EditText input(ChatFragment chat) {
        return chat.requireView().findViewById(R.id.message_edit_text);
    }

    /** The visitor leaves the chat screen (it goes to the background and is closed). */
    private static void leave(ChatFragment chat) {
        // Calls pause, stop and destroy in the order a real close takes, then idles the looper so
        // work posted by those callbacks finishes before the next screen opens.
        Activity screen = chat.requireActivity();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnStop(screen);
        instrumentation.callActivityOnDestroy(screen);
        ShadowLooper.idleMainLooper();
    }

    private static boolean shows(ChatFragment chat, String text) {
        // Reads the view model's current message list; a null list, as before loading, counts as
        // not showing the text.
        List<Message> messages = chat.getChatViewModel().getMessagesStateFlow().getValue();
        return messages != null && messages.stream().anyMatch(m -> text.equals(m.getContent()));
    }

    @Test
    public void draftIsRestoredWhenTheChatReopens() throws Exception {
        ChatFragment chat = ChatScreenSteps.openChat();
        String question = "Can I share a route by link?";
        ChatServer.Conversation conversation = ChatScreenSteps.startConversation(chat, question);
        String draft = "And one more thing about offline";
        input(chat).setText(draft);
        leave(chat);

        ChatFragment again = ChatScreenSteps.openChat();
        // The reopened screen must hold the same conversation, matched by chat id, before its
        // history or input is checked.
        ChatStartUpTest.await(() -> again.getChat() != null && conversation.getChatId().equals(again.getChat().getChid()));
        // The chat has loaded (its history shows) with the draft in its input.
        ChatStartUpTest.await(() -> shows(again, question) && draft.contentEquals(input(again).getText()));

        // Sent, the text is no draft any more: the chat opens with an empty input.
        again.requireView().findViewById(R.id.send_message_layout).performClick();
        // Clicking the send layout submits the input; the wait needs both the draft to appear as a
        // message and the input to be empty.
        ChatStartUpTest.await(() -> shows(again, draft) && input(again).length() == 0);
        leave(again);
        ChatFragment third = ChatScreenSteps.openChat();
        ChatStartUpTest.await(() -> third.getChat() != null && conversation.getChatId().equals(third.getChat().getChid()));
        ChatStartUpTest.await(() -> shows(third, question));
        // The third screen is read only after its history shows, so an empty input here means no
        // draft came back, not that loading was unfinished.
        assertEquals("", input(third).getText().toString());
    }
}
