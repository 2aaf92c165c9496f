/*
 * Covers three server features through the app's own request code: closing a conversation, the
 * queue position request and the location search used by forms. The class seeds three places on
 * the shared server, two of whose names contain "cafe". Queue positions are read back from the
 * finished ApiWorkerThread's address field. Search results are read from L_2.k when the local
 * broadcast announcing them arrives.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.chat.ui.ChatFragment;
import app.livechat.formconfig.ApiWorkerThread;
import com.google.android.gms.maps.model.LatLng;
import com.zoho.livechat.android.utils.L_2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import location.LocationSuggestion;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.ChatServer;

/** Ending a chat closes its conversation on the server; queue position; a form's location search. */
@RunWith(RobolectricTestRunner.class)
public class ChatEndQueuePlacesTest {

    @BeforeClass
    public static void server() {
        ChatServer.start();
        // Two names match "cafe" (Lisbon and Vienna) and the bakery matches neither search, which
        // gives the counts checked in locationSearchAnswersMatchingPlaces.
        ChatServer.addPlace("Blue Door Cafe", "12 Harbour Street", "Lisbon", "Lisboa", "Portugal", 38.71, -9.14);
        ChatServer.addPlace("Cafe Central", "Herrengasse 14", "Vienna", "Wien", "Austria", 48.21, 16.37);
        ChatServer.addPlace("Old Town Bakery", "3 Market Square", "Krakow", "Malopolska", "Poland", 50.06, 19.94);
    }

    @Test
    public void endChatClosesConversationOnServer() throws Exception {
        ChatFragment chat = ChatScreenSteps.openChat();
        ChatServer.Conversation conversation = ChatScreenSteps.startConversation(chat, "Please end this chat");
        ChatScreenSteps.endChat(chat);
        // The server marking the conversation closed is awaited first; only then is the model's
        // status 4 checked.
        ChatStartUpTest.await(() -> "closed".equals(ChatScreenSteps.conversation("Please end this chat").getStatus()));
        assertEquals(4, chat.getChat().getStatus());
        // No already_ended refusal means the server accepted this close rather than finding the
        // conversation already closed.
        assertFalse(ChatServer.refusals().contains("close:" + conversation.getChatId() + ":already_ended"));
    }

    @Test
    public void endingChatTheOperatorEndedIsRefused() throws Exception {
        ChatFragment chat = ChatScreenSteps.openChat();
        ChatServer.Conversation conversation = ChatScreenSteps.startConversation(chat, "Operator ends this one");
        // Closing on the server first makes the visitor's end request arrive for an already ended
        // conversation.
        ChatServer.endByOperator(conversation.getChatId());
        ChatScreenSteps.endChat(chat);
        // The server answers "already ended": the chat stays ended on the device.
        ChatStartUpTest.await(() -> ChatServer.refusals().contains("close:" + conversation.getChatId() + ":already_ended"));
        assertEquals(4, chat.getChat().getStatus());
    }

    /** The queue position request of the given conversations; the thread keeps the server's answer. */
    private static JSONObject queuePositions(String... chatIds) throws Exception {
        // Takes a list of chat ids and is joined with a 5 second limit; its address field then
        // holds the raw JSON reply, whose data object maps each known chat id to its position.
        ApiWorkerThread request = new ApiWorkerThread(new ArrayList<>(Arrays.asList(chatIds)));
        request.start();
        request.join(5000);
        return new JSONObject((String) request.address).getJSONObject("data");
    }

    @Test
    public void queuePositionCountsWaitingConversationsOnly() throws Exception {
        ChatFragment chat = ChatScreenSteps.openChat();
        String id = ChatScreenSteps.startConversation(chat, "Where am I in the queue?").getChatId();
        // Its place: one after every conversation that waited before it.
        int waitingBefore = 0;
        // Counts waiting conversations listed before this one in the server's order; for example,
        // two waiting ones before it give an expected position of 3.
        for (ChatServer.Conversation c : ChatServer.conversations()) {
            if (c.getChatId().equals(id)) break;
            if ("waiting".equals(c.getStatus())) waitingBefore++;
        }
        JSONObject positions = queuePositions(id, "no-such-chat");
        assertEquals(waitingBefore + 1, positions.getJSONObject(id).getInt("position"));
        // An unknown id gets no entry in the reply rather than an error.
        assertFalse(positions.has("no-such-chat"));
        // Once the chat ended it is no longer in the queue.
        ChatScreenSteps.endChat(chat);
        ChatStartUpTest.await(() -> "closed".equals(ChatScreenSteps.conversation("Where am I in the queue?").getStatus()));
        assertFalse(queuePositions(id).has(id));
    }

    /** Runs the form's location search for [text] and returns the suggestions it announced; null when it announced none. */
    private static List<LocationSuggestion> search(String text, LatLng near) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<List<LocationSuggestion>> got = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Only broadcasts for this search's text are collected, so one from another search
                // is ignored.
                if ("location_suggestions".equals(intent.getStringExtra("operation")) && text.equals(intent.getStringExtra("location"))) {
                    // The suggestions do not travel in the intent; they are read from L_2.k at the
                    // moment the broadcast arrives.
                    @SuppressWarnings("unchecked") List<LocationSuggestion> found = (List<LocationSuggestion>) L_2.k;
                    got.add(found);
                }
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("locationreceiver"));
        // The int constructor is the search form of the thread; address carries the query and
        // allItems the point to rank by, which may be null.
        ApiWorkerThread request = new ApiWorkerThread(0);
        request.address = text;
        request.allItems = near;
        request.start();
        request.join(5000);
        // Drains the main looper so the broadcast posted by the finished thread is delivered
        // before the receiver is removed.
        ChatStartUpTest.await(() -> true);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        // Returning null means no broadcast arrived, while an empty list means the search ran and
        // found nothing.
        return got.isEmpty() ? null : got.get(0);
    }

    @Test
    public void locationSearchAnswersMatchingPlaces() throws Exception {
        ChatScreenSteps.openChat();
        // Vienna lies about 0.03 degrees from (48.2, 16.4) and Lisbon about 27, so Vienna is
        // first.
        List<LocationSuggestion> cafes = search("cafe", new LatLng(48.2, 16.4));
        assertEquals(2, cafes.size());
        // Nearest the given point first: Vienna, then Lisbon.
        assertEquals("Cafe Central", cafes.get(0).getPrimaryName());
        assertEquals("Herrengasse 14", cafes.get(0).getSecondaryName());
        assertEquals("Austria", cafes.get(0).getSubtitle());
        // Latitude comes back as a string matching the seeded 48.21.
        assertEquals("48.21", cafes.get(0).latitude);
        assertEquals("Blue Door Cafe", cafes.get(1).getPrimaryName());
        assertTrue(search("zeppelin", null).isEmpty());
    }

    @Test
    public void blankLocationSearchIsRefused() throws Exception {
        ChatScreenSteps.openChat();
        int before = ChatServer.refusals().size();
        // The refusal entry has the form search:<text>:blank, so the empty text gives
        // search::blank; the size taken before the search points at the entry this search added.
        assertEquals(null, search("", null));
        assertEquals("search::blank", ChatServer.refusals().get(before));
    }
}
