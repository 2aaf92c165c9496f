/*
 * Robolectric tests that the chat list's card rows answer taps. One test ends a chat, leaves its
 * rating prompt unanswered, and then rates the chat from the feedback card left in the list; it
 * checks that the server gets the rating and the card stops asking for it. The dropdown tests give
 * the server a one-question form with three choices and ask a question so the input card shows.
 * They then open the card's dropdown, and dropdown and option return it and its rows. The @After
 * step clears the form and its choices so later tests start without one.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.chat.ui.ChatFragment;
import com.obtarix.routemap.R;
import java.util.ArrayList;
import com.zoho.livechat.android.utils.L_2;
import forms.FormHelper;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import server.ChatServer;

/** Card rows of the chat list drawn by the app's own holders (ChatAdapter): each card's tap does its job. */
@RunWith(RobolectricTestRunner.class)
public class ChatCardRowsTest {

    @BeforeClass
    public static void server() {
        ChatServer.start();
    }

    /** The feedback card left when the visitor ends a chat rates it later (RatingCardView, ClickDispatcher 12). */
    @Test
    public void feedbackCardRatesTheChat() throws Exception {
        ChatFragment chat = ChatScreenSteps.openChat();
        ChatServer.Conversation conversation = ChatScreenSteps.startConversation(chat, "Offline maps download stalls");
        // The visitor ends the chat ("End chat", confirmed) and closes the prompt's rating dialog unanswered.
        chat.onOptionsItemSelected(new RoboMenuItem(2));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Waits for a dialog other than the confirm, which is the rating prompt that follows
        // ending the chat.
        ChatStartUpTest.await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt is closed without answering, so the rating has to come from the card.
        prompt.dismiss();

        String rate = chat.getString(R.string.siq_feedback_card_prompt);
        ChatStartUpTest.await(() -> ChatScreenSteps.row(chat, rate) != null);
        ChatScreenSteps.row(chat, rate).performClick();
        // Tapping the card opens a new rating dialog, distinct from the dismissed prompt.
        ChatStartUpTest.await(() -> ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.siq_feedback_happy).performClick();
        // The happy face is chosen first, so the submit sends that rating.
        dialog.findViewById(R.id.siq_feedback_submit).performClick();

        ChatStartUpTest.await(() -> ChatServer.feedback(conversation.getId()) != null);
        // The server stores the rating as "happy".
        assertEquals("happy", ChatServer.feedback(conversation.getId()).getRating());
        // The rated card no longer offers the rating.
        ChatStartUpTest.await(() -> ChatScreenSteps.row(chat, rate) == null);
    }

    @After
    public void noForm() {
        // Clears the form and the choices of travel_mode on the server and cancels FormHelper for
        // L_2.p, so a form from one test does not carry over into the next.
        ChatServer.setForm();
        ChatServer.setFormChoices("travel_mode");
        FormHelper.INSTANCE.cancel(L_2.p);
    }

    /** Asks [question] with a one-question form whose question has choices and taps its input card: its dropdown. */
    private static AlertDialog dropdown(String question) throws Exception {
        ChatServer.setForm(new ChatServer.FormQuestion("travel_mode", "How do you travel?", true));
        // Three choices give the question a dropdown and not a free text input.
        ChatServer.setFormChoices("travel_mode", "Car", "Bike", "Walk");
        ChatFragment chat = ChatScreenSteps.openChat();
        // Waits until L_2.p holds the single field before the question is sent.
        ChatStartUpTest.await(() -> L_2.p != null && L_2.p.fields.size() == 1);
        ChatScreenSteps.send(chat, question);
        ChatStartUpTest.await(() -> ChatScreenSteps.row(chat, "How do you travel?") != null);
        ((View) ChatScreenSteps.row(chat, "How do you travel?").getParent()).findViewById(R.id.siq_input_card_input).performClick();
        // The dropdown is the latest dialog once the input card is tapped.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The dropdown's row of option [label], its list laid out. */
    private static View option(AlertDialog dropdown, String label) {
        RecyclerView options = dropdown.findViewById(R.id.dropdown_list);
        // RecyclerView creates its rows only during layout, so the list is measured and laid out
        // at 1080 by 1920 before it is searched.
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 1080, 1920);
        ArrayList<View> found = new ArrayList<>();
        options.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches the label's text view, and its parent is the tappable row;
        // with no match get(0) throws.
        return (View) found.get(0).getParent();
    }

    /** A form question with choices is an input card; its dropdown's pick is the answer the chat server gets (InputCardHolder, ClickDispatcher 17). */
    @Test
    public void dropdownCardAnswersTheFormQuestion() throws Exception {
        String question = "Does the route avoid highways?";
        AlertDialog dropdown = dropdown(question);
        option(dropdown, "Bike").performClick();
        dropdown.findViewById(R.id.submit).performClick();

        // Finds the conversation on the server by the question the test sent.
        String id = ChatScreenSteps.conversation(question).getChatId();
        // The server must record Bike as the answer to travel_mode.
        ChatStartUpTest.await(() -> "Bike".equals(ChatServer.formAnswers(id).get("travel_mode")));
        // Submitting also closes the dropdown.
        assertEquals(false, dropdown.isShowing());
    }

    /** The dropdown's Clear empties the picks its list shows (ClickAction 6). */
    @Test
    public void dropdownClearEmptiesThePicks() throws Exception {
        AlertDialog dropdown = dropdown("Is the ferry route open?");
        option(dropdown, "Bike").performClick();
        // option is called again after the tap so it finds the row as it is bound now and reads
        // its current check state.
        assertTrue(((CompoundButton) option(dropdown, "Bike").findViewById(R.id.siq_dropdown_item_check)).isChecked());
        dropdown.findViewById(R.id.clear).performClick();
        // After Clear the same row must be unchecked.
        assertFalse(((CompoundButton) option(dropdown, "Bike").findViewById(R.id.siq_dropdown_item_check)).isChecked());
    }
}
