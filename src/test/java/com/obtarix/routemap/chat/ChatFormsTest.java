/*
 * Runs the chat screen under Robolectric against a ChatServer whose form each test sets. Each test
 * opens the chat and waits until the server has recorded a form fetch for this visitor and L_2.p
 * holds the expected number of fields. It then sends a first question, answers the form questions
 * as they appear, and polls the server's stored answers for that conversation. The setup installs
 * a four-question form, and the teardown clears the form, the date setting and whatever L_2.p
 * holds, so every test starts from the same server state. The date tests chain dateForm, which
 * returns the form opened from the calendar card, and pick, which fills one of its fields.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.article.ui.DateRangeFormFragment;
import app.chat.ui.ChatFragment;
import com.obtarix.routemap.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.L_2;
import com.zoho.livechat.android.utils.LiveChatUtil;
import forms.FormHelper;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import server.ChatServer;

/**
 * The portal's form (name, e-mail, department, phone) is fetched when the chat opens and asked
 * question by question after the visitor's first message; the answers reach the chat server. A
 * malformed e-mail and an empty answer are refused on the chat screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFormsTest {

    @BeforeClass
    public static void server() {
        // Starts the server once for the whole class; each test's form comes from the setForm
        // calls that follow.
        ChatServer.start();
    }

    @Before
    public void portalForm() {
        // Three required questions and one optional phone question. The department question is
        // never typed by any test, yet filledFormReachesServer still expects four stored answers.
        ChatServer.setForm(
                new ChatServer.FormQuestion("visitor_name", "What is your name?", true),
                new ChatServer.FormQuestion("visitor_email", "Your e-mail, please?", true),
                new ChatServer.FormQuestion("department", "Which team should answer?", true),
                new ChatServer.FormQuestion("visitor_phone", "A phone number to call you back?", false));
    }

    @After
    public void noForm() {
        // Calling setForm with no arguments leaves the server with an empty form.
        ChatServer.setForm();
        // Clears any date or range setting that dateForm put on travel_dates.
        ChatServer.setFormDate("travel_dates", null);
        // Cancels through FormHelper whatever L_2.p holds at the end of the test.
        FormHelper.INSTANCE.cancel(L_2.p);
    }

    /** Waits until the chat shows the form question [text]. */
    private static void asked(ChatFragment chat, String text) throws Exception {
        // Polls the view model's current list. A null list counts as not shown yet, and a match
        // needs the exact content string, with no trimming.
        ChatStartUpTest.await(() -> {
            List<Message> messages = chat.getChatViewModel().getMessagesStateFlow().getValue();
            if (messages == null) return false;
            for (Message m : messages) {
                if (text.equals(m.getContent())) return true;
            }
            return false;
        });
    }

    /** Opens the chat (which fetches the form) and asks [question]; the form's first question is shown. */
    private static ChatFragment askWithForm(String question) throws Exception {
        ChatFragment chat = ChatScreenSteps.openChat();
        // Two waits in order: first the server records a fetch under this visitor's id, then the
        // client holds all four fields. Sending before both hold could race the fetch.
        ChatStartUpTest.await(() -> ChatServer.formFetches().contains(LiveChatUtil.getAVUID()));
        ChatStartUpTest.await(() -> L_2.p != null && L_2.p.fields.size() == 4);
        ChatScreenSteps.send(chat, question);
        // The first question appears only after the visitor's first message, and the helper
        // returns once it is shown.
        asked(chat, "What is your name?");
        return chat;
    }

    @Test
    public void filledFormReachesServer() throws Exception {
        String question = "Can you help me plan a route?";
        ChatFragment chat = askWithForm(question);
        // After the name comes the e-mail question, and after the e-mail comes the phone question.
        // The department question is never shown to the visitor.
        ChatScreenSteps.send(chat, "Ana Lima");
        asked(chat, "Your e-mail, please?");
        ChatScreenSteps.send(chat, "ana@example.org");
        asked(chat, "A phone number to call you back?");
        ChatScreenSteps.send(chat, "+351 912 345 678");
        // The chat id is read from the conversation that holds the first question, because answers
        // are stored per conversation.
        String id = ChatScreenSteps.conversation(question).getChatId();
        // Four entries means the three typed answers plus the department filled in by the chat
        // have all arrived. Reading the map earlier could see only part of it.
        ChatStartUpTest.await(() -> ChatServer.formAnswers(id).size() == 4);
        Map<String, String> answers = ChatServer.formAnswers(id);
        assertEquals("Ana Lima", answers.get("visitor_name"));
        assertEquals("ana@example.org", answers.get("visitor_email"));
        assertEquals("+351 912 345 678", answers.get("visitor_phone"));
        // The department question was answered with the chat's department (the portal's only one online).
        assertEquals("Support", answers.get("department"));
        assertEquals("Support", ChatServer.departmentOf(id));
        // Each typed answer shows once, also after the chat's history came from the server.
        chat.launchHistoryLoad();
        Thread.sleep(500);
        ChatStartUpTest.await(() -> true);
        // Each typed answer must appear exactly once among the shown messages. A count of 2 would
        // mean the reloaded history added a second copy of an answer already shown.
        for (String answer : new String[]{"Ana Lima", "ana@example.org", "+351 912 345 678"}) {
            assertEquals(answer, 1, ChatScreenSteps.shownMessages(chat).stream().filter(m -> answer.equals(m.getContent())).count());
        }
    }

    /** The portal's form switch on and one department online: the question, the answer and the department reach the server as with it off. */
    @Test
    public void formSwitchOnWithOneDepartment() throws Exception {
        // Replaces the setup's form with two questions, name and department, so only the name is
        // typed in this test.
        ChatServer.setForm(new ChatServer.FormQuestion("visitor_name", "What is your name?", true),
                new ChatServer.FormQuestion("department", "Which team should answer?", true));
        // appSettings is server state shared with other tests, so the finally block turns the
        // switch back off even when a wait or assertion fails.
        ChatServer.appSettings.setForm(true);
        try {
            // Reloads the portal settings, passing LiveChatUtil::isFormEnabled as the condition
            // the step checks.
            ChatScreenSteps.reloadPortalSettings(LiveChatUtil::isFormEnabled);
            ChatFragment chat = ChatScreenSteps.openChat();
            // Waits for two fields, the size of this test's form, rather than the four of the
            // setup's form.
            ChatStartUpTest.await(() -> L_2.p != null && L_2.p.fields.size() == 2);
            ChatScreenSteps.send(chat, "Do you plan bike routes?");
            asked(chat, "What is your name?");
            ChatScreenSteps.send(chat, "Ana Lima");
            String id = ChatScreenSteps.conversation("Do you plan bike routes?").getChatId();
            // Passes only when both the typed name and the department the chat was placed in are
            // stored for this conversation.
            ChatStartUpTest.await(() -> "Ana Lima".equals(ChatServer.formAnswers(id).get("visitor_name")) && "Support".equals(ChatServer.departmentOf(id)));
        } finally {
            ChatServer.appSettings.setForm(false);
        }
    }

    @Test
    public void emptyAnswerAndMalformedEmailAreRefused() throws Exception {
        String question = "Is the export free?";
        ChatFragment chat = askWithForm(question);
        String id = ChatScreenSteps.conversation(question).getChatId();
        // The name is required: an empty answer is not sent.
        ChatScreenSteps.send(chat, "   ");
        // A refusal sends nothing to the server, so there is no event to wait for. The test waits
        // a fixed time and then checks that no answer arrived.
        Thread.sleep(300);
        ChatStartUpTest.await(() -> true);
        assertFalse(ChatServer.formAnswers(id).containsKey("visitor_name"));
        ChatScreenSteps.send(chat, "Ana");
        asked(chat, "Your e-mail, please?");
        // A malformed e-mail is refused with the question's error and stays in the box.
        ChatScreenSteps.send(chat, "ana-at-example");
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        // The refused text stays in the input box, where the visitor can correct it.
        assertEquals("ana-at-example", ((EditText) chat.requireView().findViewById(R.id.message_edit_text)).getText().toString());
        Thread.sleep(300);
        ChatStartUpTest.await(() -> true);
        assertNull(ChatServer.formAnswers(id).get("visitor_email"));
        // The earlier accepted name is still stored; the refused e-mail removes nothing.
        assertEquals("Ana", ChatServer.formAnswers(id).get("visitor_name"));
    }

    /**
     * Asks [question] with a one-question form whose question is a date ([range] false) or date-range question,
     * taps its calendar card and answers the date form (DateRangeFormFragment) that opens.
     */
    private static DateRangeFormFragment dateForm(String question, boolean range) throws Exception {
        // Replaces the setup's four questions with one required question on travel_dates. The
        // teardown clears the date setting again.
        ChatServer.setForm(new ChatServer.FormQuestion("travel_dates", "When do you travel?", true));
        ChatServer.setFormDate("travel_dates", range);
        ChatFragment chat = ChatScreenSteps.openChat();
        ChatStartUpTest.await(() -> L_2.p != null && L_2.p.fields.size() == 1);
        ChatScreenSteps.send(chat, question);
        RecyclerView list = chat.requireView().findViewById(R.id.chat_recycler_view);
        ChatStartUpTest.await(() -> {
            // Measures and lays out the list at 1080 by 1920 on every poll. Without layout the
            // RecyclerView binds no rows, so the calendar card button could never be found.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            View button = list.findViewById(R.id.siq_calendar_card_button);
            return button != null && button.getVisibility() == View.VISIBLE;
        });
        // Looks the button up again, because the wait's lambda cannot hand it out.
        list.findViewById(R.id.siq_calendar_card_button).performClick();
        // The card opens its form after 200 ms.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Scans the activity's fragments for the opened date form and fails with an AssertionError
        // if none was added.
        for (Object f : chat.requireActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof DateRangeFormFragment) return (DateRangeFormFragment) f;
        }
        throw new AssertionError("no date form");
    }

    /** Taps [field] of the date form and picks [year]-[month]-[day] (month from 1) in the picker it opens. */
    private static void pick(View field, int year, int month, int day) {
        field.performClick();
        // The cast expects the field's click to have shown a DatePickerDialog as the latest
        // dialog; any other dialog makes it throw.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so the 1-based month is lowered by one: month 3
        // is passed as 2.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button hands the pick to its listener through the main looper.
        ShadowLooper.idleMainLooper();
    }

    /** A date question: the day picked in the calendar card's form is the answer the chat server stores. */
    @Test
    public void dateCardAnswersTheFormQuestion() throws Exception {
        String question = "Is the ferry running that day?";
        DateRangeFormFragment form = dateForm(question, false);
        // A single-date question uses only the from field.
        pick(form.fromDateView, 2027, 3, 14);
        form.requireView().findViewById(R.id.siq_date_form_send).performClick();
        String id = ChatScreenSteps.conversation(question).getChatId();
        // The server stores a single date as year, month and day joined by dashes, each
        // zero-padded.
        ChatStartUpTest.await(() -> "2027-03-14".equals(ChatServer.formAnswers(id).get("travel_dates")));
    }

    /** A date-range question: the from and to days picked in the form are the answer the chat server stores. */
    @Test
    public void dateRangeCardAnswersTheFormQuestion() throws Exception {
        String question = "Can you plan a route for my trip?";
        DateRangeFormFragment form = dateForm(question, true);
        pick(form.fromDateView, 2027, 5, 2);
        // A range question needs both fields, picked in from-then-to order.
        pick(form.toDateView, 2027, 5, 9);
        form.requireView().findViewById(R.id.siq_date_form_send).performClick();
        String id = ChatScreenSteps.conversation(question).getChatId();
        // A range is stored as the from date, a dash with spaces around it, and then the to date.
        ChatStartUpTest.await(() -> "2027-05-02 - 2027-05-09".equals(ChatServer.formAnswers(id).get("travel_dates")));
    }
}
