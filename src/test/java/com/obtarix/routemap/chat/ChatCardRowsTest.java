package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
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
        ChatStartUpTest.await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.dismiss();

        String rate = chat.getString(R.string.siq_feedback_card_prompt);
        ChatStartUpTest.await(() -> ChatScreenSteps.row(chat, rate) != null);
        ChatScreenSteps.row(chat, rate).performClick();
        ChatStartUpTest.await(() -> ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.siq_feedback_happy).performClick();
        dialog.findViewById(R.id.siq_feedback_submit).performClick();

        ChatStartUpTest.await(() -> ChatServer.feedback(conversation.getId()) != null);
        assertEquals("happy", ChatServer.feedback(conversation.getId()).getRating());
        // The rated card no longer offers the rating.
        ChatStartUpTest.await(() -> ChatScreenSteps.row(chat, rate) == null);
    }

    @After
    public void noForm() {
        ChatServer.setForm();
        ChatServer.setFormChoices("travel_mode");
        FormHelper.INSTANCE.cancel(L_2.p);
    }

    /** A form question with choices is an input card; its dropdown's pick is the answer the chat server gets (InputCardHolder, ClickDispatcher 17). */
    @Test
    public void dropdownCardAnswersTheFormQuestion() throws Exception {
        ChatServer.setForm(new ChatServer.FormQuestion("travel_mode", "How do you travel?", true));
        ChatServer.setFormChoices("travel_mode", "Car", "Bike", "Walk");
        ChatFragment chat = ChatScreenSteps.openChat();
        ChatStartUpTest.await(() -> L_2.p != null && L_2.p.fields.size() == 1);
        String question = "Does the route avoid highways?";
        ChatScreenSteps.send(chat, question);
        ChatStartUpTest.await(() -> ChatScreenSteps.row(chat, "How do you travel?") != null);

        ((View) ChatScreenSteps.row(chat, "How do you travel?").getParent()).findViewById(R.id.siq_input_card_input).performClick();
        AlertDialog dropdown = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView options = dropdown.findViewById(R.id.dropdown_list);
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 1080, 1920);
        ArrayList<View> bike = new ArrayList<>();
        options.findViewsWithText(bike, "Bike", View.FIND_VIEWS_WITH_TEXT);
        ((View) bike.get(0).getParent()).performClick();
        dropdown.findViewById(R.id.submit).performClick();

        String id = ChatScreenSteps.conversation(question).getChatId();
        ChatStartUpTest.await(() -> "Bike".equals(ChatServer.formAnswers(id).get("travel_mode")));
        assertEquals(false, dropdown.isShowing());
    }
}
