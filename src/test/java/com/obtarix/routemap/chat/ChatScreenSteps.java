package com.obtarix.routemap.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import app.chat.ui.ChatFragment;
import com.obtarix.routemap.R;
import com.obtarix.routemap.ui.main.MainActivity;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import server.ChatServer;

/** The steps the chat tests of issue 13 share: open the chat as the help button does, type and send. */
final class ChatScreenSteps {
    private ChatScreenSteps() {
    }

    /** The chat screen of the signed-in user, opened from the main screen's help button. */
    static ChatFragment openChat() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("end_tutorial", true).putBoolean("drag_tutorial", true).putBoolean("tap_tutorial", true)
                .putString("user_details", "{\"username\":\"ana\",\"email\":\"ana@example.org\",\"full_name\":\"Ana\",\"photo_url\":\"\"}")
                .commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.binding.shareButton.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent chat = Shadows.shadowOf(main).getNextStartedActivity();
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, chat).setup().visible().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return (ChatFragment) screen.getSupportFragmentManager().getFragments().get(0);
    }

    /** Types [text] and taps send. */
    static void send(ChatFragment chat, String text) {
        View view = chat.requireView();
        ((EditText) view.findViewById(R.id.message_edit_text)).setText(text);
        view.findViewById(R.id.send_message_layout).performClick();
    }

    /** Sends [question] as a new chat and waits until the server opened its conversation and the screen took its id. */
    static ChatServer.Conversation startConversation(ChatFragment chat, String question) throws Exception {
        send(chat, question);
        ChatStartUpTest.await(() -> conversation(question) != null);
        ChatServer.Conversation conversation = conversation(question);
        ChatStartUpTest.await(() -> chat.getChat() != null && conversation.getChatId().equals(chat.getChat().getChid()));
        return conversation;
    }

    /** The server's conversation opened with [question]; null when none. */
    static ChatServer.Conversation conversation(String question) {
        for (ChatServer.Conversation c : ChatServer.conversations()) {
            if (question.equals(c.getQuestion())) return c;
        }
        return null;
    }
}
