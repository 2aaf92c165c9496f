/*
 * Calls the conversation use cases directly, blocking on each with runBlocking, against the
 * in-process ChatServer, and checks what the server recorded, plus one flow through the chat
 * screen for an offline department. Every call acts for the visitor registered at app start, so
 * tests first await its id. Server state lives across tests in the class, so the test that changes
 * the waiting time and departments restores them in finally.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.chat.api.ConversationsRemoteDataSource;
import com.zoho.livechat.android.modules.conversations.data.remote.entities.ConversationResponse;
import com.zoho.livechat.android.utils.LiveChatUtil;
import conversationsdomain.JoinConversation;
import conversationsdomain.LeaveAsMissedConversation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import results.ApiResult;
import server.ChatServer;

/** Leaving a message, starting and joining a conversation reach the chat server; its errors come back as the result's error. */
@RunWith(RobolectricTestRunner.class)
public class ConversationApiTest {

    @BeforeClass
    public static void server() {
        ChatServer.start();
    }

    /**
     * Linear search of the server's conversations by chat id; null when none matches, which
     * assertNotNull then reports.
     */
    private static ChatServer.Conversation stored(String chatId) {
        for (ChatServer.Conversation c : ChatServer.conversations()) {
            if (c.getChatId().equals(chatId)) return c;
        }
        return null;
    }

    @Test
    public void leaveMessageCreateAndJoinReachTheServer() throws Exception {
        // The app's start registers the device's visitor; the calls act for it.
        ChatStartUpTest.await(() -> LiveChatUtil.getAVUID() != null && LiveChatUtil.getScreenName() != null);
        String avuid = LiveChatUtil.getAVUID();

        // runBlocking with EmptyCoroutineContext runs the suspend call on this thread and hands
        // back its ApiResult.
        ApiResult<kotlin.Unit> left = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                new LeaveAsMissedConversation().invoke("temp_chid", "ack-1", "dept-1", "Please call me back", null, cont));
        assertTrue(left.isSuccess());
        // The leave call returns no id, so the test takes the last conversation the server stored,
        // which assumes nothing else added one in between.
        ChatServer.Conversation missed = ChatServer.conversations().get(ChatServer.conversations().size() - 1);
        assertEquals("Please call me back", missed.getQuestion());
        assertEquals("missed", missed.getStatus());
        assertEquals(avuid, missed.getAvuid());

        // The create answer carries the new chat's ids and status; stored finds the server's own
        // record by its chat id.
        ApiResult<ConversationResponse> created = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                new ConversationsRemoteDataSource().createConversation("How do I export a video?", null, cont));
        assertTrue(created.isSuccess());
        ConversationResponse answer = created.value();
        ChatServer.Conversation started = stored(answer.getChatId());
        assertNotNull(started);
        assertEquals("How do I export a video?", started.getQuestion());
        assertEquals(avuid, started.getAvuid());
        // A newly created conversation stays waiting until it is joined.
        assertEquals("waiting", answer.getStatus());

        // Joins with both ids from the create answer; the check after it reads the record fetched
        // before the join, so the join must change that same record.
        ApiResult<kotlin.Unit> joined = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                new JoinConversation().directJoin(answer.getChatId(), answer.getId(), cont));
        assertTrue(joined.isSuccess());
        assertTrue(started.getJoined());
    }

    @Test
    public void chatForOfflineDepartmentLeavesMessageWithPortalWaitingTime() throws Exception {
        // A nonzero waiting time and an unavailable Support department are what this flow needs;
        // Sales is added online.
        ChatServer.appSettings.setWaitingTime(30);
        ChatServer.setDepartment("Support", false);
        ChatServer.setDepartment("Sales", true);
        try {
            // Reloads until LiveChatUtil reports the 30 s wait and n_2.b("1") returns a record
            // that is not available.
            ChatScreenSteps.reloadPortalSettings(() -> LiveChatUtil.getChatWaitingTime() == 30
                    && com.zoho.livechat.android.utils.n_2.b("1") != null && !com.zoho.livechat.android.utils.n_2.b("1").isAvailable());
            // The app starts a chat for Support, whose operators are all away.
            String question = "Is anyone from support there on Sundays?";
            ChatScreenSteps.send(ChatScreenSteps.startedChat("support-sunday", "Support"), question);
            // As the portal lets a visitor wait, the question is left as a missed conversation's message.
            ChatStartUpTest.await(() -> ChatScreenSteps.conversation(question) != null && "missed".equals(ChatScreenSteps.conversation(question).getStatus()));
        } finally {
            // Restores the defaults even when the flow fails: no waiting time, Support online,
            // Sales removed.
            ChatServer.appSettings.setWaitingTime(0);
            ChatServer.setDepartment("Support", true);
            ChatServer.removeDepartment("Sales");
        }
    }

    @Test
    public void serverErrorComesBackAsErrorResult() throws Exception {
        ChatStartUpTest.await(() -> LiveChatUtil.getAVUID() != null && LiveChatUtil.getScreenName() != null);
        // The server answers an unknown conversation id with 404 and its message, and the use case
        // returns them as the result's error instead of throwing.
        ApiResult<kotlin.Unit> joined = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                new JoinConversation().directJoin("chat-x", "no-such-conversation", cont));
        assertFalse(joined.isSuccess());
        assertEquals(Integer.valueOf(404), joined.getError().getCode());
        assertEquals("no such conversation", joined.getError().getMessage());
    }
}
