/*
 * Each test opens a chat screen (or, in the last test, a connected chat driven by the test chat
 * server), triggers a click the way a row or span would, and inspects the activity intent the
 * click starts. The chat server is started once for the whole class, and file-provider roots are
 * reset before every test. The helpers keep a fixed order: openChat builds and settles the
 * activity, then next consumes the following started intent, which assertOpens checks for a view
 * action and an exact URL.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.chat.UrlClickableSpan;
import app.chat.ui.ActionSpan;
import app.chat.ui.ChatFragment;
import app.chat.ui.FragmentLinkSpan;
import app.chat.ui.LinkSpan;
import app.chat.ui.TextLinkSpan;
import app.chat.ui2.DisplayCardView;
import app.chat.ui2.FileAttachmentHolder;
import app.chat.ui2.ImageCardHolder;
import app.chat.ui2.LinkAdapter;
import app.chat.ui2.LinkViewHolder;
import app.ui.listeners.ClickDispatcher;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import server.ChatServer;

/** Links, locations and files from chat messages: each opens its app through an intent. */
@RunWith(RobolectricTestRunner.class)
public class ChatLinksTest {

    /**
     * Runs once before any test, so every activity opened below finds the chat server already
     * running.
     */
    @BeforeClass
    public static void server() {
        ChatServer.start();
    }

    /**
     * Borrows the reset from a throwaway ChatImageViewerTest instance, so both test classes begin
     * each test from the same file-provider state.
     */
    @Before
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        new ChatImageViewerTest().forgetFileProviderRoots();
    }

    /**
     * Builds the activity for chat id "links_chat" through setup and visible, then advances the
     * main looper by one second so tasks posted while it starts have run before a test reads the
     * fragment or clicks.
     */
    private static ChatActivity openChat() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("chid", "links_chat")).setup().visible().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return chat;
    }

    /**
     * Each call pops one intent off the shadow's queue of started activities, so calls in a row
     * check starts in a row; it fails if nothing was started.
     */
    private static Intent next(ChatActivity chat) {
        Intent next = Shadows.shadowOf(chat).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /**
     * Both the view action and the exact data string must match; a different scheme, host or path
     * fails the test.
     */
    private static void assertOpens(ChatActivity chat, String url) {
        Intent next = next(chat);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(url, next.getDataString());
    }

    @Test
    public void cardLinkOpensBrowser() {
        ChatActivity chat = openChat();
        // A display card's link row (ClickDispatcher 19), as the card lists it.
        DisplayCardView card = new DisplayCardView(new FrameLayout(chat));
        // A single-link adapter; the row is created as view type 0, bound at position 0, and its
        // text must show the link's title.
        LinkAdapter links = new LinkAdapter(card, Collections.singletonList(
                new Message.Meta.DisplayCard.Link("Route planner help", "https://example.org/help/routes", null)));
        LinkViewHolder row = links.onCreateViewHolder(new FrameLayout(chat), 0);
        links.onBindViewHolder(row, 0);
        assertEquals("Route planner help", row.textView.getText().toString());
        // The tap goes to the row's link layout, not to the text view, so the dispatcher behind
        // that layout is what gets tested.
        row.linkLayout.performClick();
        assertOpens(chat, "https://example.org/help/routes");
    }

    @Test
    public void locationCardOpensMap() {
        ChatActivity chat = openChat();
        // The expected map URL pairs the message text "Office" with the latitude 51.5 and
        // longitude -0.12 put on the card data below.
        Message message = Message.d(null, "visitor", "links_chat", Message.Type.Text, Message.Status.Sent, 5L, null,
                "Office", 5L, 5L, "op1", "Operator", null);
        Message.Meta meta = new Message.Meta();
        Message.Meta.CardData data = new Message.Meta.CardData();
        Message.Meta.CardData.Value value = new Message.Meta.CardData.Value();
        value.setLatitude(51.5);
        value.setLongitude(-0.12);
        data.setValue(value);
        meta.setCardData(data);
        message.setMeta(meta);
        ImageCardHolder holder = new ImageCardHolder(new FrameLayout(chat));
        holder.message = message;
        ConstraintLayout layout = new ConstraintLayout(chat);
        String maps = "https://maps.google.com/maps?q=Office@51.5,-0.12";

        // Without a map app nothing is started.
        new ClickDispatcher(13, holder, layout).onClick(layout);
        // With no app resolving the map intent, the click starts nothing.
        assertNull(Shadows.shadowOf(chat).getNextStartedActivity());

        ResolveInfo mapApp = new ResolveInfo();
        mapApp.activityInfo = new ActivityInfo();
        mapApp.activityInfo.packageName = "com.example.maps";
        mapApp.activityInfo.name = "com.example.maps.MapActivity";
        // Registers an activity for exactly this view intent, so the same click run again now
        // starts it.
        Shadows.shadowOf(chat.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(maps)), mapApp);
        new ClickDispatcher(13, holder, layout).onClick(layout);
        assertOpens(chat, maps);
    }

    @Test
    public void fileAttachmentOpensViewer() throws IOException {
        ChatActivity chat = openChat();
        ChatFragment fragment = (ChatFragment) chat.getSupportFragmentManager().getFragments().get(0);
        // The file must sit under the cache's salesiq_files folder for the provider URI checked
        // below to be built.
        File dir = new File(chat.getCacheDir(), "salesiq_files");
        dir.mkdirs();
        File pdf = new File(dir, "route.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4".getBytes());
        }
        // A downloaded file message's bubble (ClickDispatcher 10) opens the file in a viewer app.
        FileAttachmentHolder holder = new FileAttachmentHolder(new FrameLayout(chat), null);
        holder.messageActions = fragment;
        View bubble = new View(chat);
        bubble.setOnClickListener(new ClickDispatcher(10, holder, pdf));
        bubble.performClick();
        Intent next = next(chat);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("application/pdf", next.getType());
        // The viewer receives a content URI of the app's own provider authority plus a read grant,
        // rather than a bare file path.
        assertEquals(chat.getPackageName() + ".siqfileprovider", next.getData().getAuthority());
        assertTrue(next.getData().getPath().endsWith("route.pdf"));
        assertTrue((next.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void textLinksOpenBrowser() {
        ChatActivity chat = openChat();
        ChatFragment fragment = (ChatFragment) chat.getSupportFragmentManager().getFragments().get(0);
        TextView text = new TextView(chat);
        // The links the chat puts into its texts (consent policy, invitation join link, message links).
        ClickableSpan[] spans = {
                new ActionSpan("https://example.org/privacy", 0),
                new ActionSpan("https://example.org/privacy/1", 1),
                new ActionSpan("https://example.org/privacy/2", 2),
                new FragmentLinkSpan("https://example.org/consent", fragment),
                new LinkSpan("https://example.org/question", fragment),
                new TextLinkSpan("https://example.org/text", 0, fragment),
                new TextLinkSpan("https://example.org/themed", 1, new ContextThemeWrapper(chat, 0)),
                new UrlClickableSpan("https://example.org/join", chat),
        };
        // URLs are kept in the same order as the spans, so index i pairs each span with the
        // address it must open.
        String[] urls = {
                "https://example.org/privacy", "https://example.org/privacy/1", "https://example.org/privacy/2",
                "https://example.org/consent", "https://example.org/question", "https://example.org/text",
                "https://example.org/themed", "https://example.org/join",
        };
        for (int i = 0; i < spans.length; i++) {
            // Every span shares the text view's paint, so each one must set underlining itself
            // when it is drawn.
            spans[i].updateDrawState(text.getPaint());
            assertTrue(text.getPaint().isUnderlineText());
            // Each click must start one activity, which assertOpens consumes before the next span
            // is tried.
            spans[i].onClick(text);
            assertOpens(chat, urls[i]);
        }
    }

    @Test
    public void operatorTextLinkOpensBrowser() throws Exception {
        // A one-element array acts as an out parameter: connectedChat fills it with the new chat's
        // id.
        String[] chatId = new String[1];
        ChatFragment chat = ChatScreenSteps.connectedChat("Where is the route guide?", chatId);
        // An operator's text whose link is named by words: the bubble keeps the link tappable.
        ChatServer.sendOperatorMessage(chatId[0], "Read <a href=\"https://example.org/help/routes\">the route guide</a> or https://example.org/faq");
        // The row is looked up by its displayed text, after the anchor's tag is gone, which is why
        // "Read the route guide" finds it.
        ChatStartUpTest.await(() -> ChatScreenSteps.row(chat, "Read the route guide") != null);
        TextView text = (TextView) ChatScreenSteps.row(chat, "Read the route guide");
        Spanned shown = (Spanned) text.getText();
        // "Read the route guide" is 20 characters; exactly one URL span must cover them, the
        // anchor's, kept while the bare address gets its own.
        URLSpan[] guide = shown.getSpans(0, "Read the route guide".length(), URLSpan.class);
        assertEquals("https://example.org/faq", shown.getSpans(shown.length() - 1, shown.length(), URLSpan.class)[0].getURL());
        assertEquals(1, guide.length);
        guide[0].onClick(text);
        // This click is checked through ChatScreenSteps.startedScreen instead of an activity
        // shadow, since this test holds no ChatActivity.
        assertEquals("https://example.org/help/routes", ChatScreenSteps.startedScreen().getDataString());
    }
}
