/*
 * Robolectric tests of sending files from an open chat against the local chat server. openChat
 * creates a conversation through ConversationsRemoteDataSource and opens it from the conversations
 * list. pick then drives the file picker by replaying the settings screen's result and answering
 * the chooser with a content URI from the chat's file provider. After a pick the chat shows an
 * upload preview in a separate window; previewConfirm finds its button, and shown or the holders
 * report what the chat list displays. The tests check that the server stores the upload with its
 * name, bytes and type, and that an over-size file gets a size dialog. They also check that a send
 * cancelled while still queued uploads nothing.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import app.chat.api.ConversationsRemoteDataSource;
import app.chat.ui.ChatFragment;
import app.chat.ui2.FileAttachmentHolder;
import com.obtarix.routemap.R;
import com.zoho.livechat.android.modules.conversations.data.remote.entities.ConversationResponse;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.modules.messages.domain.entities.MessageProgress;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.ChatCache;
import com.zoho.livechat.android.utils.LiveChatUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;
import messagesdata.MessagesRepository;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import results.ApiResult;
import server.ChatServer;

/** In an open chat a picked file is previewed, uploaded to the chat server and shown; an over-size file is refused; a cancelled send uploads nothing. */
@RunWith(RobolectricTestRunner.class)
public class ChatAttachmentTest {

    @BeforeClass
    public static void server() {
        ChatServer.start();
    }

    /** Robolectric gives each test its own data folder, while FileProvider keeps the folders it shares per process. */
    @Before
    public void forgetSharedFolders() throws Exception {
        ChatScreenSteps.forgetSharedFolders();
    }

    /**
     * Set by openChat; the tests use its id to ask the server what it stored and its chat id to
     * build upload job keys.
     */
    private ConversationResponse conversation;
    private ChatActivity screen;

    /** A conversation started on the chat server, opened from its row in the conversations list. */
    private ChatFragment openChat(String question) throws Exception {
        // Waits until the chat library has a visitor id and a screen name before a conversation is
        // created.
        ChatStartUpTest.await(() -> LiveChatUtil.getAVUID() != null && LiveChatUtil.getScreenName() != null);
        // runBlocking bridges the suspending createConversation into this Java test; the lambda
        // hands the coroutine's continuation on as the last argument.
        ApiResult<ConversationResponse> created = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                new ConversationsRemoteDataSource().createConversation(question, null, cont));
        conversation = created.value();
        // Opens the chat by tapping the list row whose txtTitle text is the question.
        screen = ChatScreenSteps.openFromConversationList(question, R.id.txtTitle);
        // The chat screen hosts the ChatFragment as its first fragment.
        return (ChatFragment) screen.getSupportFragmentManager().getFragments().get(0);
    }

    /** Back from the settings screen (request 301) the chat opens the file picker; it answers with [file]. */
    private void pick(ChatFragment chat, File file) {
        // Calls onActivityResult directly, which starts the file chooser without going through the
        // settings screen.
        chat.onActivityResult(301, Activity.RESULT_OK, null);
        // The chooser is started from posted work, so the looper must idle before the shadow can
        // report it.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Context context = RuntimeEnvironment.getApplication();
        // The URI uses the same file provider authority the chat uses, so the chat can open the
        // file through the content resolver.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".siqfileprovider", file);
        Shadows.shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /**
     * Writes the file into the app's files folder, replacing any file with the same name.
     */
    private static File fileOf(String name, byte[] content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    /** The confirm button of the upload preview the chat shows over its window; null while none shows. */
    private View previewConfirm() {
        // The upload preview is added straight to the window manager and not to the activity's
        // view tree, so every root view the shadow tracks is searched.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        for (View v : views) {
            View confirm = v.findViewById(R.id.salesiq_preview_cancelbtn);
            // Only a root that is still attached counts, so once the preview is dismissed this
            // returns null.
            if (confirm != null && v.isAttachedToWindow()) return confirm;
        }
        return null;
    }

    /**
     * The first message in the view model whose attachment has this file name, or null if there is
     * none or the list is not set yet.
     */
    private static Message shown(ChatFragment chat, String fileName) {
        List<Message> messages = chat.getChatViewModel().getMessagesStateFlow().getValue();
        if (messages == null) return null;
        for (Message m : messages) {
            if (m.getAttachment() != null && fileName.equals(m.getAttachment().getFileName())) return m;
        }
        return null;
    }

    @Test
    public void pickedFilesAreUploadedAndShow() throws Exception {
        ChatFragment chat = openChat("Here is my route file");
        // A small CSV whose exact bytes are later compared with what the server stored.
        byte[] content = "name,lat,lon\nstart,52.52,13.40\nend,48.13,11.58\n".getBytes("UTF-8");
        pick(chat, fileOf("route-notes.csv", content));
        ChatStartUpTest.await(() -> previewConfirm() != null);
        // The upload's progress as the messages store publishes it to the chat list, every state of it: the list
        // itself may show only the latest (a fast upload's progress can be gone by the time the screen looks).
        List<String> progressed = new CopyOnWriteArrayList<>();
        // The Unconfined dispatcher runs the collector right away on the emitting thread, so every
        // progress emission is recorded and none is skipped.
        Job watch = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getUnconfined(), CoroutineStart.DEFAULT, (scope, cont) ->
                new MessagesRepository().getMessageDataTransferProgress(chat.getChat().getChid()).collect((progress, c) -> {
                    // Records the message id of each progress entry; the list is a
                    // CopyOnWriteArrayList because the collector and the test thread touch it at
                    // once.
                    for (MessageProgress p : progress.value()) progressed.add(p.getMessageId());
                    return Unit.INSTANCE;
                }, cont));
        previewConfirm().performClick();

        // Waits until the message is both shown and marked Sent; shown is called twice because the
        // message can appear before its status changes.
        ChatStartUpTest.await(() -> shown(chat, "route-notes.csv") != null && shown(chat, "route-notes.csv").getStatus() == Message.Status.Sent);
        List<ChatServer.Attachment> stored = ChatServer.attachments(conversation.getId());
        assertEquals(1, stored.size());
        assertEquals("route-notes.csv", stored.get(0).getFileName());
        assertArrayEquals(content, stored.get(0).getBytes());
        Message message = shown(chat, "route-notes.csv");
        assertEquals(Message.Type.File, message.getMessageType());
        // The server links the stored file to the message's unique id, which ties the upload to
        // the row the chat shows.
        assertEquals(message.getUniqueID(), stored.get(0).getMessageId());
        // The preview went, and the upload's progress was published for the message.
        assertEquals(null, previewConfirm());
        // Cancels the collector before the check, so it does not outlive the test in GlobalScope.
        watch.cancel(null);
        assertTrue(progressed.contains(message.getUniqueID()));

        // A photo goes the same way and shows as an image message.
        Shadows.shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // An 8 by 6 bitmap saved as PNG gives a real image file to pick.
        android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        pick(chat, fileOf("stop.png", png.toByteArray()));
        ChatStartUpTest.await(() -> previewConfirm() != null);
        TextView title = previewConfirm().getRootView().findViewById(R.id.salesiq_preview_title);
        assertEquals(screen.getString(R.string.chat_preview_title), title.getText().toString());
        previewConfirm().performClick();
        ChatStartUpTest.await(() -> shown(chat, "stop.png") != null && shown(chat, "stop.png").getStatus() == Message.Status.Sent);
        assertEquals(Message.Type.Image, shown(chat, "stop.png").getMessageType());
        // The second upload is stored after the CSV, so it is at index 1.
        assertEquals(2, ChatServer.attachments(conversation.getId()).size());
        assertEquals("image/png", ChatServer.attachments(conversation.getId()).get(1).getContentType());
    }

    /** The visitor's own clip, once uploaded, shows as sent and opens on a tap; the chat shown again holds it once. */
    @Test
    public void uploadedClipOpensAndShowsOnce() throws Exception {
        String[] chatId = new String[1];
        ChatFragment chat = ChatScreenSteps.connectedChat("Here is my ride on video", chatId);
        screen = (ChatActivity) chat.requireActivity();
        // The operator answers first, so the clip's row is not among the list's oldest two, which are always bound anew.
        ChatServer.sendOperatorMessage(chatId[0], "Send me the clip, please");
        ChatStartUpTest.await(() -> ChatScreenSteps.row(chat, "Send me the clip, please") != null);
        Shadows.shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        pick(chat, fileOf("ride.mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'}));
        ChatStartUpTest.await(() -> previewConfirm() != null);
        previewConfirm().performClick();
        // The open layout of the FileAttachmentHolder shows only after the upload has finished, so
        // the test waits for it before tapping.
        ChatStartUpTest.await(() -> ChatScreenSteps.holder(chat, FileAttachmentHolder.class) != null && ChatScreenSteps.holder(chat, FileAttachmentHolder.class).openLayout.isShown());
        ChatScreenSteps.holder(chat, FileAttachmentHolder.class).bubbleView.performClick();
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(screen).getNextStartedActivity().getAction());

        // The id the server gave the stored clip; the reopened chat must show a message with that
        // id.
        String stored = ChatServer.attachments(chatId[0]).get(0).getId();
        // Reopens the chat from the conversations list through the row whose txtContent shows the
        // clip's name.
        ChatFragment again = (ChatFragment) ChatScreenSteps.openFromConversationList("ride.mp4", R.id.txtContent).getSupportFragmentManager().getFragments().get(0);
        ChatStartUpTest.await(() -> ChatScreenSteps.shownMessages(again).stream().anyMatch(m -> stored.equals(m.getId())));
        // Exactly one message with the clip's name must show, so the local copy and the server's
        // copy do not both appear.
        assertEquals(1, ChatScreenSteps.shownMessages(again).stream().filter(m -> "ride.mp4".equals(m.getContent())).count());
    }

    @Test
    public void overSizeFileIsRefusedWithTheSizeDialog() throws Exception {
        ChatFragment chat = openChat("My recording is too big");
        File big = new File(RuntimeEnvironment.getApplication().getFilesDir(), "drive.mp4");
        // setLength makes a file of 51,200,000 bytes without writing any content, which is
        // 1,200,000 bytes over the 50,000,000 limit the message names.
        try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
            raf.setLength(51200000L);
        }
        pick(chat, big);
        ChatStartUpTest.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        // The dialog's text must be the size-limit string filled with the formatted limit of
        // 50,000,000 bytes.
        assertEquals(screen.getString(R.string.siq_file_size_limit_error, format.FormatSizeKt.formatSize(50000000L)), message.getText().toString());
        assertEquals(null, previewConfirm());
        // A refused file must neither show a preview nor reach the server.
        assertTrue(ChatServer.attachments(conversation.getId()).isEmpty());

        // Its button lets the visitor pick another file.
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The retry starts ACTION_GET_CONTENT directly, not wrapped in a chooser as the first pick
        // is.
        Intent again = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, again.getAction());
    }

    @Test
    public void cancelledUploadSendsNothing() throws Exception {
        ChatFragment chat = openChat("Wrong file, sorry");
        pick(chat, fileOf("private.txt", "not for the chat".getBytes("UTF-8")));
        ChatStartUpTest.await(() -> previewConfirm() != null);
        previewConfirm().performClick();

        // The send is queued (the main thread has not run it yet): the visitor cancels it.
        String prefix = conversation.getChatId() + "_";
        String key = null;
        // Polls up to 200 times at 25 ms, about five seconds, until a job for this chat is queued.
        for (int i = 0; i < 200 && key == null; i++) {
            for (String k : ChatCache.uploadJobs.keySet()) {
                if (k.startsWith(prefix)) key = k;
            }
            if (key == null) Thread.sleep(25);
        }
        assertNotNull(key);
        // Cancels using the part of the key after the prefix.
        chat.getChatViewModel().cancelMessageTransfer(conversation.getChatId(), key.substring(prefix.length()));
        // Cancelling must remove the job from ChatCache.uploadJobs at once.
        assertTrue(!ChatCache.uploadJobs.containsKey(key));

        // Twenty rounds of moving the looper 100 ms and sleeping 25 ms give a send that was not
        // truly cancelled time to reach the server.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        assertTrue(ChatServer.attachments(conversation.getId()).isEmpty());
        Message message = shown(chat, "private.txt");
        // A cancelled message may be dropped from the list or left there as failed; both count as
        // nothing sent.
        assertTrue(message == null || message.getStatus() == Message.Status.Failure);
    }
}
