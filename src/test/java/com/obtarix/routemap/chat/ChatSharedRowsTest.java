/*
 * Checks each kind of content the operator can share into a connected chat under Robolectric, from
 * the row that draws it to what tapping that row does. Every test opens a chat with
 * ChatScreenSteps, has ChatServer post one kind of message, and waits with shownRow for the
 * matching view holder type. It then clicks the holder's views and checks the started Intent, the
 * file written to the device, the media player state or the answer kept by the server. Downloads
 * take two taps: the first fetches the content, the row is bound again, and a fresh holder is
 * looked up before the second tap. Card answers need an attended chat, so those tests first have
 * the bot post a message and wait for chat status 2.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.article.ui.ArticleFragment;
import app.chat.ui.ChatFragment;
import app.chat.ui2.ArticleHolder;
import app.chat.ui2.AudioAttachmentViewHolder;
import app.chat.ui2.DisplayCardView;
import app.chat.ui2.DisplayCardView3;
import app.chat.ui2.EmailInputHolder2;
import app.chat.ui2.FileAttachmentHolder;
import app.chat.ui2.ImageCardHolder;
import app.chat.ui2.InputCardHolder2;
import app.chat.ui2.LinkViewHolder;
import app.chat.ui2.MessageFragment;
import app.chat.ui2.NameInputHolder;
import app.chat.ui2.PhraseCardHolder;
import app.chat.ui2.ResourceMessageView;
import app.chat.ui2.SliderInputView;
import chat.ImageViewerFragment;
import com.obtarix.routemap.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.activities.ArticlesActivity;
import com.zoho.livechat.android.utils.d_2;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import server.ChatServer;

/**
 * What the operator shares in a chat, opened from the main screen's help button: each kind shows in its own row
 * (ChatAdapter), and the row does its job: an article opens the knowledge base, a file and a voice note download and
 * open, a place opens a map, an image opens the image viewer, a card takes the visitor's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSharedRowsTest {

    @BeforeClass
    public static void server() {
        ChatServer.start();
    }

    @Before
    public void forgetSharedFolders() throws ReflectiveOperationException {
        ChatScreenSteps.forgetSharedFolders();
    }

    /** The gallery is shared with ChatImageViewerTest, which counts what it saves. */
    @After
    public void emptyGallery() {
        // Clearing both lists keeps the one-saved-file check in imageOpensViewerWhichSavesIt
        // independent of earlier tests in either class.
        ChatImageViewerTest.Gallery.rows.clear();
        ChatImageViewerTest.Gallery.files.clear();
    }

    /**
     * JUnit makes a new instance for each test, so this one-element array starts empty every time;
     * connectedChat fills it with the server's chat id.
     */
    private final String[] chatId = new String[1];

    /** The operator's row of [type] once it shows; [shown] tells when it shows what the test waits for. */
    private static <T> T shownRow(ChatFragment chat, Class<T> type, Callable<Boolean> shown) throws Exception {
        // The holder is looked up again on every poll because rows are rebound as messages update,
        // and the condition is only called once a holder of that type exists, so it may read one.
        // The holder is then fetched anew, so the one returned can be a different instance from
        // one seen earlier.
        ChatStartUpTest.await(() -> ChatScreenSteps.holder(chat, type) != null && shown.call());
        return ChatScreenSteps.holder(chat, type);
    }

    /**
     * Whether the visitor's answer [text] went out from the chat screen as the reply to a card of [type] (the chat
     * screen sends it on; whether the server takes it is the screen's sending, not the card's).
     */
    /** The answer shows as the reply to the card and the chat server keeps it. */
    private static boolean answered(ChatFragment chat, String text, Message.Type type) {
        // Three checks in order: the answer text is shown, it carries a responded-to message, and
        // that message has the given type. The server side is then searched by the chat's opening
        // question, so this only finds answers in the chat started with that question, as in
        // cardsSendTheVisitorsAnswers.
        Message answer = ChatScreenSteps.shown(chat, text);
        if (answer == null || answer.getRespondedMessage() == null || answer.getRespondedMessage().getType() != type) return false;
        for (ChatServer.Message m : ChatScreenSteps.conversation("Can you plan my ride?").getMessages()) {
            if (text.equals(m.getText())) return true;
        }
        return false;
    }

    @Test
    public void articleCardOpensTheArticleToReadAndVote() throws Exception {
        ChatFragment chat = ChatScreenSteps.connectedChat("Where is the GPX export?", chatId);
        // addArticle returns the knowledge base id that the card carries and that the like count
        // is later read back by.
        String id = ChatServer.addArticle("Routes", "Export a route as GPX", "<p>Open the route and tap export.</p>");
        ChatServer.sendOperatorArticle(chatId[0], id);
        ResourceMessageView card = shownRow(chat, ResourceMessageView.class, () -> true);
        assertEquals("Export a route as GPX", card.getTitleText().getText().toString());
        assertEquals(ChatServer.operator.getName(), card.getNameText().getText().toString());

        card.getArticleContainer().performClick();
        // Robolectric records started activities without launching them, so the test builds
        // ArticlesActivity from the recorded Intent to follow the tap into the knowledge base.
        ArticlesActivity kb = Robolectric.buildActivity(ArticlesActivity.class, ChatScreenSteps.startedScreen()).setup().visible().get();
        // Waits until the top fragment is the article and its data has loaded, so the title is
        // only read after the article has been fetched.
        ChatScreenSteps.awaitOnClock(() -> KnowledgeBaseTest.top(kb) instanceof ArticleFragment && ((ArticleFragment) KnowledgeBaseTest.top(kb)).articleData() != null);
        Fragment article = KnowledgeBaseTest.top(kb);
        assertEquals("Export a route as GPX", ((TextView) article.requireView().findViewById(R.id.kb_article_title)).getText().toString());
        article.requireView().findViewById(R.id.kb_like).performClick();
        // One tap on like must show as exactly one like on the server's copy of the article.
        ChatScreenSteps.awaitOnClock(() -> ChatServer.article(id).getLiked() == 1);
    }

    @Test
    public void displayCardArticleOpensKnowledgeBase() throws Exception {
        ChatFragment chat = ChatScreenSteps.connectedChat("How do I plan a loop?", chatId);
        String id = ChatServer.addArticle("Routes", "Plan a round trip", "<p>Add the start as the last stop.</p>");
        // The articles entry maps the article id to its title, and the tap below must carry that
        // id as the article_id extra.
        ChatServer.sendOperatorCard(chatId[0], "These may help", Map.of("display_card", Map.of("articles", List.of(Map.of(id, "Plan a round trip")))));
        DisplayCardView3 card = shownRow(chat, DisplayCardView3.class, () -> ChatScreenSteps.row(chat, "Plan a round trip") != null);
        // findContainingViewHolder turns the title's view into the nested list's holder, so the
        // click goes to its container as a real tap on the row would.
        ArticleHolder link = (ArticleHolder) card.articlesList.findContainingViewHolder(ChatScreenSteps.row(chat, "Plan a round trip"));
        link.container.performClick();
        Intent kb = ChatScreenSteps.startedScreen();
        assertEquals(ArticlesActivity.class.getName(), kb.getComponent().getClassName());
        assertEquals(id, kb.getStringExtra("article_id"));
    }

    @Test
    public void fileDownloadsAndOpens() throws Exception {
        ChatFragment chat = ChatScreenSteps.connectedChat("Can I have the route as PDF?", chatId);
        byte[] pdf = "%PDF-1.4 harbour loop".getBytes();
        ChatServer.sendOperatorFile(chatId[0], "harbour-loop.pdf", "application/pdf", pdf);
        FileAttachmentHolder file = shownRow(chat, FileAttachmentHolder.class, () -> true);
        assertEquals("harbour-loop.pdf", file.fileNameView.getText().toString());
        // The extension comes from the file name: harbour-loop.pdf gives pdf.
        assertEquals("pdf", file.extensionView.getText().toString());

        // The first tap downloads the file; once it is on the device a tap opens it in a viewer app.
        file.bubbleView.performClick();
        // The first tap starts the download and the row is bound again; the wait reads the current
        // holder on each poll until its open layout is shown, and the second tap goes to that
        // newer holder.
        FileAttachmentHolder downloaded = shownRow(chat, FileAttachmentHolder.class,
                () -> ChatScreenSteps.holder(chat, FileAttachmentHolder.class).openLayout.isShown());
        downloaded.bubbleView.performClick();
        Intent open = Shadows.shadowOf(chat.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The viewer gets a content Uri from the app's file provider, whose authority is the
        // package name plus .siqfileprovider, rather than a raw file path.
        assertEquals(chat.requireContext().getPackageName() + ".siqfileprovider", open.getData().getAuthority());
        // The downloaded copy must match the sent bytes exactly; its path comes from the message's
        // extras once the download has finished.
        assertArrayEquals(pdf, Files.readAllBytes(new File(downloaded.message.getExtras().getLocalFilePath()).toPath()));
    }

    /** A video (typed Video, not File) draws in the file row, which downloads it and then opens it. */
    @Test
    public void videoDownloadsAndOpensInTheFileRow() throws Exception {
        ChatFragment chat = ChatScreenSteps.connectedChat("Can I see the ride?", chatId);
        ChatServer.sendOperatorFile(chatId[0], "harbour-ride.mp4", "video/mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shownRow(chat, FileAttachmentHolder.class, () -> true).bubbleView.performClick();
        FileAttachmentHolder video = shownRow(chat, FileAttachmentHolder.class,
                () -> ChatScreenSteps.holder(chat, FileAttachmentHolder.class).openLayout.isShown());
        // The row's message type is Video, even though the same file row draws it and the same two
        // taps apply.
        assertEquals(Message.Type.Video, video.message.getMessageType());
        video.bubbleView.performClick();
        assertEquals("video/mp4", Shadows.shadowOf(chat.requireActivity()).getNextStartedActivity().getType());
    }

    @Test
    public void voiceNoteDownloadsAndPlays() throws Exception {
        ChatFragment chat = ChatScreenSteps.connectedChat("Could you say it slowly?", chatId);
        // 65000L is the clip's length in milliseconds; once downloaded, the row shows it as 1:05,
        // since 65 seconds is one minute and five seconds.
        ChatServer.sendOperatorVoiceNote(chatId[0], "directions.m4a", "audio/mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'}, 65000L);
        AudioAttachmentViewHolder voice = shownRow(chat, AudioAttachmentViewHolder.class, () -> true);

        voice.actionArea.performClick();
        AudioAttachmentViewHolder downloaded = shownRow(chat, AudioAttachmentViewHolder.class,
                () -> "1:05".equals(ChatScreenSteps.holder(chat, AudioAttachmentViewHolder.class).durationText.getText().toString()));
        File clip = new File(downloaded.message.getExtras().getLocalFilePath());
        // ShadowMediaPlayer only plays data sources it has media info for, so the downloaded file
        // is registered with the same 65000 ms length before the play tap.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chat.requireContext(), Uri.fromFile(clip)), new ShadowMediaPlayer.MediaInfo(65000, 0));
        downloaded.actionArea.performClick();
        ChatStartUpTest.await(() -> downloaded.message.getId().equals(d_2.g));
    }

    /** The voice row offers play while the clip is still, pause while it plays, and play again once it has ended (ProgressUpdater). */
    @Test
    public void voiceNoteOffersPlayAgainOnceItEnds() throws Exception {
        ChatFragment chat = ChatScreenSteps.connectedChat("Could you say it again?", chatId);
        ChatServer.sendOperatorVoiceNote(chatId[0], "again.m4a", "audio/mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'}, 65000L);
        shownRow(chat, AudioAttachmentViewHolder.class, () -> true).actionArea.performClick();
        AudioAttachmentViewHolder voice = shownRow(chat, AudioAttachmentViewHolder.class,
                () -> "1:05".equals(ChatScreenSteps.holder(chat, AudioAttachmentViewHolder.class).durationText.getText().toString()));
        Uri clip = Uri.fromFile(new File(voice.message.getExtras().getLocalFilePath()));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chat.requireContext(), clip), new ShadowMediaPlayer.MediaInfo(65000, 0));
        // Play and pause are told apart by the icon drawable's shape: an oval means play is
        // offered, a rectangle means pause.
        assertEquals(GradientDrawable.OVAL, ((GradientDrawable) voice.playPauseIcon.getDrawable()).getShape());
        voice.actionArea.performClick();
        assertEquals(GradientDrawable.RECTANGLE, ((GradientDrawable) voice.playPauseIcon.getDrawable()).getShape());
        ChatStartUpTest.await(() -> voice.message.getId().equals(d_2.g));
        // Advances the main looper by 65 seconds, the registered clip length, so playback reaches
        // its end without waiting in real time.
        ShadowLooper.idleMainLooper(65, TimeUnit.SECONDS);
        ChatScreenSteps.awaitOnClock(() -> d_2.g == null);
        // The holder is looked up again, in case the row was rebound when playback ended.
        assertEquals(GradientDrawable.OVAL, ((GradientDrawable) ChatScreenSteps.holder(chat, AudioAttachmentViewHolder.class).playPauseIcon.getDrawable()).getShape());
    }

    @Test
    public void placeOpensMap() throws Exception {
        ChatFragment chat = ChatScreenSteps.connectedChat("Where do we meet?", chatId);
        ChatServer.sendOperatorLocation(chatId[0], "Harbour car park", 51.5, -0.12, null);
        ImageCardHolder place = shownRow(chat, ImageCardHolder.class, () -> ChatScreenSteps.row(chat, "Harbour car park") != null);
        String maps = "https://maps.google.com/maps?q=Harbour+car+park@51.5,-0.12";
        ResolveInfo mapApp = new ResolveInfo();
        mapApp.activityInfo = new ActivityInfo();
        mapApp.activityInfo.packageName = "com.example.maps";
        mapApp.activityInfo.name = "com.example.maps.MapActivity";
        // Registers a made-up map activity for exactly that VIEW intent, so the package manager
        // reports an app able to open it when the row's image is tapped.
        Shadows.shadowOf(chat.requireContext().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(maps)), mapApp);

        place.imageView.performClick();
        Intent map = Shadows.shadowOf(chat.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals(maps, map.getDataString());
    }

    @Test
    public void imageOpensViewerWhichSavesIt() throws Exception {
        // Registers the test Gallery under the MediaStore authority, so the viewer's save writes
        // rows and files that the test can read back.
        Robolectric.setupContentProvider(ChatImageViewerTest.Gallery.class, MediaStore.AUTHORITY);
        ChatFragment chat = ChatScreenSteps.connectedChat("What does the entrance look like?", chatId);
        // Eight bytes; the saved file's length is checked against photo.length below.
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 9, 8, 7, 6};
        ChatServer.sendOperatorFile(chatId[0], "entrance.jpg", "image/jpeg", photo);
        MessageFragment image = shownRow(chat, MessageFragment.class, () -> true);

        // The first tap downloads the image; once it is on the device a tap opens the viewer over the chat.
        image.imageView.performClick();
        MessageFragment downloaded = shownRow(chat, MessageFragment.class,
                () -> ChatScreenSteps.holder(chat, MessageFragment.class).message.getExtras() != null);
        downloaded.imageView.performClick();
        // The viewer is found by its class name used as the fragment tag, and the wait also
        // requires it to hold the downloaded file.
        ChatStartUpTest.await(() -> viewer(chat) != null && viewer(chat).getImageFile() != null);
        // performIdentifierAction runs the toolbar's download item as a menu tap would.
        viewer(chat).toolbar.getMenu().performIdentifierAction(R.id.download, 0);
        ChatStartUpTest.await(() -> ChatImageViewerTest.Gallery.files.size() == 1 && ChatImageViewerTest.Gallery.files.get(0).length() == photo.length);
        ContentValues saved = ChatImageViewerTest.Gallery.rows.get(0);
        assertEquals("image/jpeg", saved.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertArrayEquals(photo, Files.readAllBytes(ChatImageViewerTest.Gallery.files.get(0).toPath()));
    }

    private static ImageViewerFragment viewer(ChatFragment chat) {
        // Returns null while no fragment with that tag is attached, which the wait above treats as
        // not yet open.
        return (ImageViewerFragment) chat.requireActivity().getSupportFragmentManager().findFragmentByTag(ImageViewerFragment.class.getName());
    }

    @Test
    public void cardsSendTheVisitorsAnswers() throws Exception {
        ChatFragment chat = ChatScreenSteps.connectedChat("Can you plan my ride?", chatId);
        // The portal's bot takes the chat (it is attended: status 2), where cards take answers.
        ChatServer.sendBotMessage(chatId[0], "Route Bot here, a few questions first.", false, null, null);
        ChatStartUpTest.await(() -> chat.getChat().getStatus() == 2);

        ChatServer.sendOperatorCard(chatId[0], "Where should the route go?", Map.of("input_card", Map.of("type", "WidgetInputEmail", "placeholder", "you@example.org")));
        EmailInputHolder2 email = shownRow(chat, EmailInputHolder2.class, () -> ChatScreenSteps.holder(chat, EmailInputHolder2.class).inputContainer.isShown());
        email.inputField.setText("ana@example.org");
        email.submitButton.performClick();
        ChatStartUpTest.await(() -> answered(chat, "ana@example.org", Message.Type.WidgetInputEmail));

        ChatServer.sendOperatorCard(chatId[0], "Which number do we text?", Map.of("input_card", Map.of("type", "WidgetInputTelephone", "countryCode", "+44")));
        InputCardHolder2 phone = shownRow(chat, InputCardHolder2.class, () -> ChatScreenSteps.holder(chat, InputCardHolder2.class).inputContainer.isShown());
        // The card's countryCode preset shows on the code button before anything is changed.
        assertEquals("+44", phone.countryCodeView.getText().toString());
        phone.inputField.setText("1701234567");
        // The code button lists every code; typing filters them and the picked row is the card's code.
        phone.submitLayout.performClick();
        Dialog codes = ShadowDialog.getLatestDialog();
        RecyclerView list = codes.findViewById(android.R.id.list);
        // More than 200 rows means the full code list is shown before any filtering.
        assertTrue(list.getAdapter().getItemCount() > 200);
        ((TextView) codes.findViewById(android.R.id.edit)).setText("germ");
        // The dialog's list is measured and laid out so the filtered rows get child views; with
        // germ typed exactly one row must remain, and tapping it sets +49 and closes the dialog.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        assertFalse(codes.isShowing());
        assertEquals("+49", phone.countryCodeView.getText().toString());
        phone.inputRow.performClick();
        // The sent answer is the code, a space and the number: +49 1701234567.
        ChatStartUpTest.await(() -> answered(chat, "+49 1701234567", Message.Type.WidgetInputTelephone));

        ChatServer.sendOperatorCard(chatId[0], "How hilly may it be (1-5)?", Map.of("input_card", Map.of("type", "WidgetSlider", "values", List.of("1", "2", "3", "4", "5"), "defaultValue", "3")));
        SliderInputView slider = shownRow(chat, SliderInputView.class, () -> ChatScreenSteps.holder(chat, SliderInputView.class).footer.isShown());
        assertEquals("3", slider.selectedValue.getText().toString());
        // The slider value is an index into values, so 4 selects the fifth entry, 5, while the
        // default 3 sits at index 2.
        slider.slider.setValue(4f);
        assertEquals("5", slider.selectedValue.getText().toString());
        slider.footer.performClick();
        ChatStartUpTest.await(() -> answered(chat, "5", Message.Type.WidgetSlider));

        ChatServer.sendOperatorCard(chatId[0], "How will you travel?", Map.of("display_card", Map.of("phrases", List.of(Map.of("text", "Walking"), Map.of("text", "Cycling")))));
        shownRow(chat, PhraseCardHolder.class, () -> ChatScreenSteps.row(chat, "Cycling") != null);
        ((View) ChatScreenSteps.row(chat, "Cycling").getParent()).performClick();
        ChatStartUpTest.await(() -> answered(chat, "Cycling", Message.Type.WidgetInputDropdown));
    }

    /**
     * A card's picture opens as the e-mail card's does (ClickAction 5, 9, 11, 17, 21, ClickDispatcher 14, 16, 18, 20) and
     * sends nothing: here the display, phone and name cards'.
     */
    @Test
    public void cardPicturesOpen() throws Exception {
        ChatFragment chat = ChatScreenSteps.connectedChat("Can you show me the route?", chatId);
        // start() is called here for the server's base address, under which the three card images
        // are served.
        String card = ChatServer.start() + "/card.png", phone = ChatServer.start() + "/phone.png", name = ChatServer.start() + "/name.png";
        ChatServer.sendOperatorCard(chatId[0], "Your route", Map.of("display_card", Map.of("image", card)));
        shownRow(chat, DisplayCardView.class, () -> true).cardImage.performClick();
        // A picture tap starts a screen whose data is the image URL itself.
        assertEquals(card, ChatScreenSteps.startedScreen().getDataString());
        ChatServer.sendOperatorCard(chatId[0], "Which number do we text?", Map.of("display_card", Map.of("image", phone), "input_card", Map.of("type", "WidgetInputTelephone")));
        shownRow(chat, InputCardHolder2.class, () -> true).displayImage.performClick();
        assertEquals(phone, ChatScreenSteps.startedScreen().getDataString());
        ChatServer.sendOperatorCard(chatId[0], "What is your name?", Map.of("display_card", Map.of("image", name), "input_card", Map.of("type", "WidgetInputName")));
        shownRow(chat, NameInputHolder.class, () -> true).cardImage.performClick();
        assertEquals(name, ChatScreenSteps.startedScreen().getDataString());
        ChatServer.Conversation c = ChatScreenSteps.conversation("Can you show me the route?");
        // No message from the visitor, that is with a sender equal to getAvuid(), may carry the
        // card's text, so opening the pictures sent nothing.
        assertFalse(c.getMessages().stream().anyMatch(m -> m.getSender().equals(c.getAvuid()) && "Your route".equals(m.getText())));
    }

    /** The name card refuses an empty name with its error and sends a typed name to the chat server; answered, it takes no second one. */
    @Test
    public void nameCardRefusesAnEmptyNameAndSendsOne() throws Exception {
        ChatFragment chat = ChatScreenSteps.connectedChat("Can you save my route?", chatId);
        ChatServer.sendBotMessage(chatId[0], "Route Bot here.", false, null, null);
        ChatStartUpTest.await(() -> chat.getChat().getStatus() == 2);
        ChatServer.sendOperatorCard(chatId[0], "What is your name?", Map.of("input_card", Map.of("type", "WidgetInputName")));
        NameInputHolder name = shownRow(chat, NameInputHolder.class, () -> ChatScreenSteps.holder(chat, NameInputHolder.class).inputContainer.isShown());
        // Submitting with the field untouched must show the invalid-name string in the card's
        // error text.
        name.submitButton.performClick();
        assertEquals(chat.getString(R.string.livechat_form_invalid_name), name.errorText.getText().toString());
        name.inputField.setText("Ana Lima");
        name.submitButton.performClick();
        ChatStartUpTest.await(() -> ChatScreenSteps.conversation("Can you save my route?").getMessages().stream().anyMatch(m -> "Ana Lima".equals(m.getText())));
        // The answer is the chat's newest message, so the card's row is bound again without its field.
        ChatStartUpTest.await(() -> !ChatScreenSteps.holder(chat, NameInputHolder.class).inputContainer.isShown());
    }

    /** The e-mail card takes an address typed with a trailing space and sends it trimmed (EmailSubmitListener). */
    @Test
    public void emailCardSendsAnAddressTypedWithASpace() throws Exception {
        ChatFragment chat = ChatScreenSteps.connectedChat("Can you mail me the route?", chatId);
        ChatServer.sendBotMessage(chatId[0], "Route Bot here.", false, null, null);
        ChatStartUpTest.await(() -> chat.getChat().getStatus() == 2);
        ChatServer.sendOperatorCard(chatId[0], "Where should the route go?", Map.of("input_card", Map.of("type", "WidgetInputEmail")));
        EmailInputHolder2 email = shownRow(chat, EmailInputHolder2.class, () -> ChatScreenSteps.holder(chat, EmailInputHolder2.class).inputContainer.isShown());
        // The typed address ends in a space, and the server must receive it without that space.
        email.inputField.setText("ana@example.org ");
        email.submitButton.performClick();
        ChatStartUpTest.await(() -> ChatScreenSteps.conversation("Can you mail me the route?").getMessages().stream().anyMatch(m -> "ana@example.org".equals(m.getText())));
    }

    /** A phone card that brings the number and its code sends them as shown (InputCardHolder2, TelephoneSubmitListener). */
    @Test
    public void phoneCardSendsItsPresetCodeAndNumber() throws Exception {
        ChatFragment chat = ChatScreenSteps.connectedChat("Can you text me the route?", chatId);
        ChatServer.sendBotMessage(chatId[0], "Route Bot here.", false, null, null);
        ChatStartUpTest.await(() -> chat.getChat().getStatus() == 2);
        // The card brings both code and number, so the visitor taps the row without typing and the
        // answer is +44 1701234567.
        ChatServer.sendOperatorCard(chatId[0], "Is this your number?", Map.of("input_card", Map.of("type", "WidgetInputTelephone", "countryCode", "+44", "value", "1701234567")));
        InputCardHolder2 phone = shownRow(chat, InputCardHolder2.class, () -> ChatScreenSteps.holder(chat, InputCardHolder2.class).inputContainer.isShown());
        assertEquals("+44", phone.countryCodeView.getText().toString());
        phone.inputRow.performClick();
        ChatStartUpTest.await(() -> ChatScreenSteps.conversation("Can you text me the route?").getMessages().stream().anyMatch(m -> "+44 1701234567".equals(m.getText())));
    }

    @Test
    public void displayCardLinkOpensBrowser() throws Exception {
        ChatFragment chat = ChatScreenSteps.connectedChat("Is there a guide?", chatId);
        ChatServer.sendOperatorCard(chatId[0], "Our guide", Map.of("display_card", Map.of("links", List.of(Map.of("text", "Route planner help", "url", "https://example.org/help/routes")))));
        shownRow(chat, DisplayCardView.class, () -> ChatScreenSteps.row(chat, "Route planner help") != null);
        View link = ChatScreenSteps.row(chat, "Route planner help");
        // The link's text view is mapped to its LinkViewHolder in the card's nested linkList,
        // whose linkLayout takes the click.
        LinkViewHolder row = (LinkViewHolder) ChatScreenSteps.holder(chat, DisplayCardView.class).linkList.findContainingViewHolder(link);
        row.linkLayout.performClick();
        Intent browser = Shadows.shadowOf(chat.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/help/routes", browser.getDataString());
    }
}
