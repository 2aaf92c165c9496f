/*
 * Tests the chat's image viewer end to end under Robolectric. Gallery stands in for MediaStore and
 * records every insert, and storeImage writes an image file plus its message row into the chat's
 * store. open taps that row to show ImageViewerFragment, and the test then saves, shares, pages
 * through and closes the viewer. waitFor pumps the main looper in 100 ms steps with short real
 * sleeps, so work on background threads can finish, and fails the test if its condition never
 * holds.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.chat.ui2.MessageFragment;
import chat.ImageViewerFragment;
import com.obtarix.routemap.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import livechat.init.ChatSyncManager;
import messagesdata.MessagesRepository;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import server.ChatServer;

/** The chat's image viewer: an image message opens full screen, is saved to the gallery or shared. */
@RunWith(RobolectricTestRunner.class)
public class ChatImageViewerTest {

    /** The device's gallery (MediaStore), which Robolectric lacks: keeps the rows and files it is given. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test can read the rows and files without a handle on the provider
         * instance. The two lists stay index-aligned.
         */
        static final List<ContentValues> rows = new ArrayList<>();
        static final List<File> files = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(new ContentValues(values));
            // The file is named after the new row count, so the first insert gets gallery_1.
            files.add(new File(getContext().getCacheDir(), "gallery_" + rows.size()));
            // The id is the 1-based row count, which openFile maps back by subtracting one: id 1
            // reads index 0 of files.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // An id beyond the list throws IndexOutOfBoundsException, not FileNotFoundException.
            File file = files.get((int) ContentUris.parseId(uri) - 1);
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query returns an empty cursor with no columns.
            return new MatrixCursor(new String[0]);
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @BeforeClass
    public static void server() {
        ChatServer.start();
    }

    /**
     * FileProvider keeps each authority's folders for the process, but every Robolectric test has
     * its own data folder: forget the last test's ones.
     */
    @Before
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        ChatScreenSteps.forgetSharedFolders();
    }

    private static void waitFor(BooleanSupplier done) {
        // At most 100 rounds, each with 100 ms of looper time and 20 ms of real sleep. The assert
        // after the loop fails the test if the condition is still false.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** A received image message of conversation [chatId] whose file is on the device, as the chat stores it. */
    private static File storeImage(ChatActivity chat, String chatId, long id, String name) throws IOException {
        // The files go into salesiq_files under the activity's cache folder.
        File dir = new File(chat.getCacheDir(), "salesiq_files");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The last bytes hold the id's low byte, so files written for different ids differ:
            // 1000 is truncated to (byte) -24. Each file is eight bytes long.
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, (byte) id, 1, 2, 3});
        }
        Message message = Message.d(null, "visitor", chatId, Message.Type.Image, Message.Status.Sent, id, null, null,
                id, id, "op1", "Operator", null);
        // The extras carry the on-disk path, name and size of the file just written.
        message.setExtras(new Message.Extras(file.getAbsolutePath(), name, file.length(), -1L, null, null, null));
        message.setAttachment(new Message.Attachment("image", "image/jpeg", file.length(), name, null, null, null, null));
        // The open chat is expected to show the row after the repository upsert.
        new MessagesRepository().upsert(message);
        return file;
    }

    /** The chat list's row of image message [id] (ChatAdapter's image row), or null; the list is laid out first. */
    private static MessageFragment imageRow(ChatActivity chat, long id) {
        RecyclerView list = chat.findViewById(R.id.chat_recycler_view);
        // Without measuring and laying out, the RecyclerView binds no children and the loop below
        // finds nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
            // Message ids are strings, so the long id is compared as its decimal text: 2000
            // matches "2000".
            if (row instanceof MessageFragment && String.valueOf(id).equals(((MessageFragment) row).message.getId())) {
                return (MessageFragment) row;
            }
        }
        return null;
    }

    /** Taps the picture of image message [id] in the chat list (ClickHandler 0) and returns the viewer it opened over the chat. */
    private static ImageViewerFragment open(ChatActivity chat, long id) {
        // The row is found once in the wait and again for the click, and the list is laid out each
        // time.
        waitFor(() -> imageRow(chat, id) != null);
        imageRow(chat, id).imageView.performClick();
        ShadowLooper.idleMainLooper();
        // Finds the viewer by the tag of its class name; assertNotNull fails the test if the tap
        // opened nothing.
        Fragment viewer = chat.getSupportFragmentManager().findFragmentByTag(ImageViewerFragment.class.getName());
        assertNotNull(viewer);
        return (ImageViewerFragment) viewer;
    }

    @Test
    public void imageOpensAndIsSavedToGalleryAndShared() throws IOException {
        // Registers Gallery under the MediaStore authority so the viewer's save lands in it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // The conversation the images belong to, as the chat stores it; its rows open the viewer for it.
        ChatSyncManager.INSTANCE.syncConversation(new SalesIQChat("img_chat", "visitor", 1000L, 2));
        // The chid extra opens this conversation directly.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("chid", "img_chat")).setup().visible().get();
        // Three images, with ids 1000, 1500 and 2000. The middle one is there so the pager holds
        // three pages.
        File first = storeImage(chat, "img_chat", 1000L, "first.jpg");
        storeImage(chat, "img_chat", 1500L, "middle.jpg");
        File second = storeImage(chat, "img_chat", 2000L, "second.jpg");

        // Opens the last image, which should be page index 2 of three.
        ImageViewerFragment viewer = open(chat, 2000L);
        // The viewer pages through the conversation's images and starts at the tapped one.
        waitFor(() -> viewer.adapter.getCount() == 3 && viewer.getImageFile() != null);
        assertEquals(second, viewer.getImageFile());
        assertEquals(2, viewer.imagePager.getCurrentItem());
        assertEquals("Operator", viewer.toolbar.getTitle().toString());
        assertTrue(viewer.toolbar.getSubtitle().toString().contains(", "));
        assertTrue(viewer.requireView().isShown());

        // Save: the shown image is copied into the gallery under Pictures/RouteMap.
        viewer.toolbar.getMenu().performIdentifierAction(R.id.download, 0);
        // Done when there is one row and one file and the file matches the source's length. The
        // byte comparison below then checks the content.
        waitFor(() -> Gallery.rows.size() == 1 && Gallery.files.size() == 1 && Gallery.files.get(0).length() == second.length());
        ContentValues row = Gallery.rows.get(0);
        assertEquals("image/jpeg", row.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("Pictures/RouteMap", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith(".jpg"));
        assertArrayEquals(Files.readAllBytes(second.toPath()), Files.readAllBytes(Gallery.files.get(0).toPath()));

        // Share: a share sheet with the image through the chat's file provider.
        viewer.toolbar.getMenu().performIdentifierAction(R.id.share_raw, 0);
        // Sharing starts a chooser, which the shadow records as the next started activity.
        Intent chooser = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared through the app's file provider, whose authority is the package name
        // followed by .siqfileprovider.
        assertEquals(chat.getPackageName() + ".siqfileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("second.jpg"));

        // Paging back to the first image makes it the one the menu acts on.
        viewer.imagePager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        assertEquals(first, viewer.getImageFile());

        // The toolbar's back arrow closes the viewer and leaves the chat.
        View back = null;
        // The toolbar's navigation button is found as an ImageButton child; if there are several,
        // the last one wins.
        for (int i = 0; i < viewer.toolbar.getChildCount(); i++) {
            if (viewer.toolbar.getChildAt(i) instanceof ImageButton) back = viewer.toolbar.getChildAt(i);
        }
        back.performClick();
        ShadowLooper.idleMainLooper();
        Fragment top = chat.getSupportFragmentManager().findFragmentByTag(ImageViewerFragment.class.getName());
        // After closing, the viewer fragment may still exist as an object but must no longer be
        // added.
        assertFalse(top != null && top.isAdded());
        // The activity's first fragment still has its view, so the chat stays on screen.
        assertNotNull(chat.getSupportFragmentManager().getFragments().get(0).getView());
    }
}
