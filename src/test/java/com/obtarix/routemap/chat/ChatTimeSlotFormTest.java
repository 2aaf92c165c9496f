/*
 * Drives a time-slot question from the chat screen to the answer the in-process ChatServer stores,
 * under Robolectric. slotForm sets up a one-question form with three slots, opens the chat, sends
 * a question, waits for the card's button to be bound, clicks it and returns the InputCardFragment
 * that opens. pickAndSend then finds a slot by its visible text, taps its row and fires the
 * toolbar's send item. The server's form and slot setup is static state shared by all tests, so
 * noForm resets it after each one. The chat field is set by slotForm and read by later shown
 * lookups.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.article.ui.InputCardFragment;
import app.article.ui.TimeZoneFragment;
import app.chat.ui.ChatFragment;
import com.obtarix.routemap.R;
import com.zoho.livechat.android.utils.L_2;
import forms.FormHelper;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import server.ChatServer;

/**
 * A form question asked with a time-slot card. Its button opens the time-slot form
 * (InputCardFragment); the slot picked there, with the time zone picked in its zone list (TimeZoneFragment) when
 * the question asks for one, is the answer the chat server stores. Send with no slot picked sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTimeSlotFormTest {
    /** The chat screen the test opened. */
    private ChatFragment chat;

    /**
     * Starts the server once for the class; every test reaches it through the static ChatServer
     * calls.
     */
    @BeforeClass
    public static void server() {
        ChatServer.start();
    }

    @After
    public void noForm() {
        // Clears the form and sets call_time back to no time zone, so a form set by one test
        // cannot leak into the next.
        ChatServer.setForm();
        ChatServer.setFormSlots("call_time", false);
        FormHelper.INSTANCE.cancel(L_2.p);
    }

    /** Lays [view] out on a phone-sized screen, so its lists bind their rows. */
    private static void layout(View view) {
        // EXACTLY specs force a 1080 x 1920 size whatever the views' own layout params say; it has
        // to run again whenever rows are added, which is why the await below calls it on every
        // poll.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The shown fragment of [type] over the chat; null when none. */
    private static <T> T shown(ChatFragment chat, Class<T> type) {
        // Searches the whole activity's fragment manager, not only the chat's children; the
        // isAdded check makes a removed fragment count as not shown, so a closed form reads as
        // null.
        for (Fragment f : chat.requireActivity().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
        }
        return null;
    }

    /**
     * Asks [question] with a one-question form whose question offers time slots (and the time zone when
     * [timeZone]), taps its time-slot card and returns the time-slot form that opens.
     */
    private InputCardFragment slotForm(String question, boolean timeZone) throws Exception {
        ChatServer.setForm(new ChatServer.FormQuestion("call_time", "When may we call you?", true));
        // Three slots; the tests pick 2:00pm or 4:30pm by their text, so these strings must match
        // what the form shows.
        ChatServer.setFormSlots("call_time", timeZone, "10:30am", "2:00pm", "4:30pm");
        chat = ChatScreenSteps.openChat();
        // Sending only after the loaded form has exactly the one question set above makes the
        // question go out with that form in place.
        ChatStartUpTest.await(() -> L_2.p != null && L_2.p.fields.size() == 1);
        ChatScreenSteps.send(chat, question);
        RecyclerView list = chat.requireView().findViewById(R.id.chat_recycler_view);
        // Re-lays the list on every poll, since the card arrives some time after the send and its
        // row is bound only by a layout pass after it was added.
        ChatStartUpTest.await(() -> {
            layout(list);
            View button = list.findViewById(R.id.siq_calendar_card_button);
            return button != null && button.getVisibility() == View.VISIBLE;
        });
        list.findViewById(R.id.siq_calendar_card_button).performClick();
        // The card opens its form after 200 ms.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        InputCardFragment form = shown(chat, InputCardFragment.class);
        layout(form.requireView());
        return form;
    }

    /** The view under [root] showing [text]; null when none. */
    private static View withText(View root, String text) {
        // contentEquals compares the text as a CharSequence, so a spanned or non-String text still
        // matches; a match at the root stops the search before its children.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Depth-first, in child order: the first view showing the text wins.
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the slot [slot] of the form and its toolbar's send item. */
    private static void pickAndSend(InputCardFragment form, String slot) {
        // A null slot skips the tap, so send fires with nothing picked;
        // sendWithoutSlotSendsNothing relies on this.
        if (slot != null) {
            // The form is laid out again so its slot rows exist, and the tap goes to the parent of
            // the matched text view, the slot's row.
            layout(form.requireView());
            ((View) withText(form.requireView(), slot).getParent()).performClick();
        }
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = form.requireView().findViewById(R.id.siq_form_toolbar);
        // performIdentifierAction runs the item's action as a tap would, without the toolbar being
        // drawn; idling afterwards runs the work it posted.
        toolbar.getMenu().performIdentifierAction(R.id.siq_time_slot_send, 0);
        ShadowLooper.idleMainLooper();
    }

    /** A time-slot question: the slot picked in the card's form is the answer the chat server stores. */
    @Test
    public void timeSlotCardAnswersTheFormQuestion() throws Exception {
        String question = "Can someone call me about my route?";
        InputCardFragment form = slotForm(question, false);
        // Without a time zone in the question, the zone row is hidden.
        assertEquals(View.GONE, form.timezoneLayout.getVisibility());
        pickAndSend(form, "2:00pm");
        String id = ChatScreenSteps.conversation(question).getChatId();
        // The stored answer reads 2:00PM, in upper case, so the check compares against that rather
        // than the slot text 2:00pm.
        ChatStartUpTest.await(() -> "2:00PM".equals(ChatServer.formAnswers(id).get("call_time")));
        // A successful send also closes the form.
        assertNull(shown(chat, InputCardFragment.class));
    }

    /** Send with no slot picked: nothing is sent and the form stays open. */
    @Test
    public void sendWithoutSlotSendsNothing() throws Exception {
        String question = "Could you call me back later?";
        InputCardFragment form = slotForm(question, false);
        pickAndSend(form, null);
        // A second of looper time gives any delayed send the chance to run before the checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(form.isAdded());
        assertNull(ChatServer.formAnswers(ChatScreenSteps.conversation(question).getChatId()).get("call_time"));
    }

    /**
     * A time-slot question that asks for the time zone: the zone searched and picked in the form's zone list goes
     * with the slot, and the chat server stores both.
     */
    @Test
    public void timeZonePickedInTheListGoesWithTheSlot() throws Exception {
        String question = "Please call me from Japan";
        InputCardFragment form = slotForm(question, true);
        // Tapping the zone row opens TimeZoneFragment over the chat.
        form.timezoneLayout.performClick();
        ShadowLooper.idleMainLooper();
        TimeZoneFragment zones = shown(chat, TimeZoneFragment.class);
        Toolbar toolbar = zones.requireView().findViewById(R.id.siq_form_toolbar);
        MenuItem search = toolbar.getMenu().findItem(R.id.siq_timezone_search);
        // The SearchView exists only once the action view is expanded; setQuery with false filters
        // the list without submitting.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("Tokyo", false);
        // Lays the list out so the filtered rows are bound; the first child is taken as the Tokyo
        // match.
        layout(zones.requireView());
        zones.recyclerView.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // Picking a zone closes the list and puts the zone's offset into the form.
        assertNull(shown(chat, TimeZoneFragment.class));
        assertTrue(form.timezoneValue.getText().toString().startsWith("GMT+09:00"));
        pickAndSend(form, "4:30pm");
        String id = ChatScreenSteps.conversation(question).getChatId();
        // The answer joins the upper-cased slot and the zone id with a comma and a space.
        ChatStartUpTest.await(() -> "4:30PM, Asia/Tokyo".equals(ChatServer.formAnswers(id).get("call_time")));
    }
}
