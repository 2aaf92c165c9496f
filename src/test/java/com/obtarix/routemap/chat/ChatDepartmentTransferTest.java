/*
 * Exercises department answers and transfers against the shared chat server, checking which
 * department the server records per chat id and which requests it refuses. Every test starts with
 * Support online and the department question on. The @After method restores Support online, Sales
 * offline, the question off and transfers allowed, so a test may change any of these.
 * transferToSales turns the question off before opening the chat, so only the explicit transfer
 * can set a department.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.chat.ui.ChatFragment;
import com.obtarix.routemap.R;
import com.zoho.livechat.android.models.Department;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.ChatServer;

/**
 * The portal's form asks a new chat for its department; the chat screen answers with the
 * chat's department (SendMessageThread → ChatDispatchTask → ChatFragment.requestDepartmentTransfer). An open
 * chat is moved to another department (ChatFragment.transferToDepartment).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDepartmentTransferTest {

    @BeforeClass
    public static void server() {
        ChatServer.start();
        // Sales is a department of the portal from the app's start-up on; whether it is online changes.
        ChatServer.setDepartment("Sales", false);
    }

    @AfterClass
    public static void noSales() {
        ChatServer.removeDepartment("Sales");
    }

    @Before
    public void askDepartment() {
        ChatServer.setDepartment("Support", true);
        ChatServer.setDepartmentQuestion(true);
    }

    @After
    public void stopAsking() throws Exception {
        // A refused step's thread may still post its main-thread step: let it run in this test's application.
        Thread.sleep(300);
        // An await whose condition is already true is used only to drain pending main-thread work
        // before the server settings are reset.
        ChatStartUpTest.await(() -> true);
        ChatServer.setDepartmentQuestion(false);
        ChatServer.setDepartment("Support", true);
        ChatServer.setDepartment("Sales", false);
        ChatServer.setDepartmentTransfer(true);
    }

    /** A chat with Support that the visitor moves to Sales (online or not since the chat started). */
    private static ChatFragment transferToSales(boolean salesOnline, String question) throws Exception {
        // With the question off, the new chat gets no department from the form, so any department
        // the server later records comes from the transfer alone.
        ChatServer.setDepartmentQuestion(false);
        ChatFragment chat = ChatScreenSteps.openChat();
        ChatScreenSteps.startConversation(chat, question);
        // Sales' online state is set on the server before the transfer, so the server's check
        // matches the online flag of the Department object passed in.
        ChatServer.setDepartment("Sales", salesOnline);
        chat.transferToDepartment(new Department("2", "Sales", salesOnline));
        return chat;
    }

    @Test
    public void openChatIsTransferredToAnotherDepartment() throws Exception {
        String question = "Can Sales tell me about team plans?";
        transferToSales(true, question);
        String id = ChatScreenSteps.conversation(question).getChatId();
        // The transfer request runs asynchronously, so the server's record is polled until it
        // names Sales.
        ChatStartUpTest.await(() -> "Sales".equals(ChatServer.departmentOf(id)));
    }

    @Test
    public void transferToOfflineDepartmentIsRefused() throws Exception {
        String question = "Sales, are you there?";
        transferToSales(false, question);
        String id = ChatScreenSteps.conversation(question).getChatId();
        // Refusals are logged as transfer:<chat id>:<department>; the department stays null
        // because none was set while the question was off.
        ChatStartUpTest.await(() -> ChatServer.refusals().contains("transfer:" + id + ":Sales"));
        assertNull(ChatServer.departmentOf(id));
    }

    @Test
    public void transferIsRefusedWhenPortalDoesNotAllowIt() throws Exception {
        // stopAsking turns transfers back on, so only this test runs with them disallowed.
        ChatServer.setDepartmentTransfer(false);
        String question = "Move me to Sales please";
        transferToSales(true, question);
        // Only a notice: nothing reaches the server.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.chat_transfer_unavailable), ShadowToast.getTextOfLatestToast());
        // Gives any request thread time to run first: had a request gone out, the server would
        // record a department and the null check would fail.
        Thread.sleep(300);
        ChatStartUpTest.await(() -> true);
        assertNull(ChatServer.departmentOf(ChatScreenSteps.conversation(question).getChatId()));
    }

    /** Sends [question] as a new chat; the chat id of the conversation the server opened for it. */
    private static String opened(ChatFragment chat, String question) throws Exception {
        ChatScreenSteps.send(chat, question);
        ChatStartUpTest.await(() -> ChatScreenSteps.conversation(question) != null);
        return ChatScreenSteps.conversation(question).getChatId();
    }

    @Test
    public void formDepartmentQuestionIsAnsweredWithChatsDepartment() throws Exception {
        ChatFragment chat = ChatScreenSteps.openChat();
        String id = opened(chat, "Which department handles refunds?");
        // With the question on and Support online, the form's department question is answered with
        // Support, the chat's department.
        ChatStartUpTest.await(() -> "Support".equals(ChatServer.departmentOf(id)));
    }

    @Test
    public void formAnswerWithOfflineDepartmentIsRefused() throws Exception {
        ChatFragment chat = ChatScreenSteps.openChat();
        // The department's operators left after the chat started up (it was online then).
        ChatServer.setDepartment("Support", false);
        String id = opened(chat, "Is anybody in Support?");
        // Support went offline after start-up, so the answer names an offline department and the
        // server logs transfer:<id>:Support.
        ChatStartUpTest.await(() -> ChatServer.refusals().contains("transfer:" + id + ":Support"));
        assertNull(ChatServer.departmentOf(id));
        // A refused answer leaves the conversation waiting on the server rather than closing it.
        assertEquals("waiting", ChatScreenSteps.conversation("Is anybody in Support?").getStatus());
    }
}
