/*
 * Robolectric tests that the attach button of an operator-attended chat shows a two-option dialog
 * and that each option does its job. attendedChat starts a chat against the local chat server, has
 * an operator take it, and keeps the hosting ChatActivity in the screen field so the tests can
 * read what it started. chooseAttachment waits until the button is clickable, opens the dialog,
 * lays out its list by hand and taps the row with the given label. The files test then checks the
 * chooser it started, and the camera test stands in for the camera app by writing a JPEG to the
 * output URI and returning RESULT_OK. It then waits until the server stores that photo and the
 * chat shows it as a sent image.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import app.chat.ui.ChatFragment;
import com.obtarix.routemap.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import java.io.OutputStream;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import server.ChatServer;

/** In a chat an operator took, the attach button offers the camera and files: files opens the picker, the camera's photo is sent. */
@RunWith(RobolectricTestRunner.class)
public class ChatAttachButtonTest {

    @BeforeClass
    public static void server() {
        // Started once for the class; every test talks to this one server.
        ChatServer.start();
    }

    /** Robolectric gives each test its own data folder, while FileProvider keeps the folders it shares per process. */
    @Before
    public void forgetSharedFolders() throws Exception {
        ChatScreenSteps.forgetSharedFolders();
    }

    /**
     * Set by attendedChat; the camera test uses it to look up what the server stored for this
     * chat.
     */
    private ChatServer.Conversation conversation;
    /**
     * The activity hosting the chat, needed for its shadow's started intents and to deliver
     * results back.
     */
    private ChatActivity screen;

    /** A chat started from the help button and taken by an operator while it is open. */
    private ChatFragment attendedChat(String question) throws Exception {
        // A one-element array used as an out parameter: connectedChat fills in the chat id.
        String[] chatId = new String[1];
        ChatFragment chat = ChatScreenSteps.connectedChat(question, chatId);
        conversation = ChatScreenSteps.conversation(question);
        // The operator takes the chat only after it is open, so the test covers an attended chat.
        ChatServer.attendChatByOperator(chatId[0]);
        screen = (ChatActivity) chat.requireActivity();
        return chat;
    }

    /** Taps the attach button and then the option row labelled [label] of the list it shows. */
    private void chooseAttachment(ChatFragment chat, String label) throws Exception {
        View attach = chat.requireView().findViewById(R.id.attachment_layout);
        // Clickable once the chat is set up (ChatFragment.updateAttachButtonLayout).
        ChatStartUpTest.await(attach::isClickable);
        // The click only posts the dialog, so the main looper must idle before getAttachmentDialog
        // has something to return.
        attach.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog options = chat.getAttachmentDialog();
        assertNotNull(options);
        assertTrue(options.isShowing());
        // The option list is searched for in the dialog's decor view, since the dialog's layout is
        // not referenced by id here.
        RecyclerView rows = find(options.getWindow().getDecorView());
        // RecyclerView creates its rows during layout, so without this measure and layout pass
        // getChildCount would be 0; the width is fixed at 600 and the height may grow up to 2000.
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 600, rows.getMeasuredHeight());
        // The camera and, as the portal shares files, the files option.
        assertEquals(2, rows.getChildCount());
        View chosen = null;
        // Compares each row's label text; if two rows had the same label the last one would win.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View child = rows.getChildAt(i);
            if (label.contentEquals(((TextView) child.findViewById(R.id.option_label_text_view)).getText())) chosen = child;
        }
        // Fails when no row has the label, so a renamed option shows up here and not as a null
        // click.
        assertNotNull(chosen);
        chosen.performClick();
        ShadowLooper.idleMainLooper();
        // Choosing an option must also close the dialog.
        assertTrue(!options.isShowing());
    }

    /**
     * Depth-first search that returns the first RecyclerView met, or null when the tree has none.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void filesOptionOpensThePicker() throws Exception {
        ChatFragment chat = attendedChat("Can I send you my route file?");
        chooseAttachment(chat, chat.getString(R.string.chat_option_files));
        // The files option starts a chooser for a result, wrapping an ACTION_GET_CONTENT intent in
        // EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void cameraPhotoIsSent() throws Exception {
        ChatFragment chat = attendedChat("The sign at the trailhead says otherwise");
        chooseAttachment(chat, chat.getString(R.string.chat_option_camera));
        ShadowActivity.IntentForResult capture = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(capture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera app writes its photo to the file the chat shared with it.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI comes from the chat's own file provider, so writing to it through the
        // activity's content resolver lands in the file the chat will read.
        assertEquals(screen.getPackageName() + ".siqfileprovider", output.getAuthority());
        try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            // An 8 by 6 bitmap compressed as JPEG at quality 90 gives a small photo that is not
            // empty.
            android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent; the chat has to find the photo through the output URI
        // it chose.
        Shadows.shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);

        // The upload runs off the test thread, so the test polls until the server holds exactly
        // one attachment for the conversation.
        ChatStartUpTest.await(() -> ChatServer.attachments(conversation.getId()).size() == 1);
        ChatServer.Attachment photo = ChatServer.attachments(conversation.getId()).get(0);
        assertTrue(photo.getFileName().endsWith(".jpg"));
        assertTrue(photo.getBytes().length > 0);
        // The server can store the file before the chat list marks the message as sent, so this
        // waits for that as well.
        ChatStartUpTest.await(() -> shownAsImage(chat, photo.getFileName()));
    }

    /**
     * Scans the view model's current messages for the first one whose attachment has this file
     * name; that message must be an image with status Sent, and an absent message or a null list
     * gives false.
     */
    private static boolean shownAsImage(ChatFragment chat, String fileName) {
        List<Message> messages = chat.getChatViewModel().getMessagesStateFlow().getValue();
        if (messages == null) return false;
        for (Message m : messages) {
            if (m.getAttachment() != null && fileName.equals(m.getAttachment().getFileName())) {
                return m.getMessageType() == Message.Type.Image && m.getStatus() == Message.Status.Sent;
            }
        }
        return false;
    }
}
