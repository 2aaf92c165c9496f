/*
 * Checks the department picker end to end. With two departments online and the department question
 * enabled, a new chat's first message shows a dialog listing both, and clicking the Sales row must
 * set the chat's department both locally and on the server. Setup and teardown change the shared
 * server, so the teardown turns the question off and removes Sales for later test classes.
 */
package com.obtarix.routemap.chat;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.ListView;
import app.chat.ui.ChatFragment;
import com.zoho.livechat.android.models.Department;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.ChatServer;

/**
 * With several departments online, a new chat's first message opens the departments dialog
 * (ChatFragment.startChat, DepartmentAdapter); the picked one takes the chat (DepartmentClickListener) and
 * answers the portal's department question.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDepartmentChoiceTest {

    /** Support and Sales are both online from the app's start-up on. */
    @BeforeClass
    public static void server() {
        ChatServer.start();
        ChatServer.setDepartment("Support", true);
        ChatServer.setDepartment("Sales", true);
        ChatServer.setDepartmentQuestion(true);
    }

    @AfterClass
    public static void noSales() {
        // Undoes the class setup on the shared server, so later classes start only with the
        // departments they configure themselves.
        ChatServer.setDepartmentQuestion(false);
        ChatServer.removeDepartment("Sales");
    }

    @Test
    public void pickedDepartmentTakesTheNewChat() throws Exception {
        ChatFragment chat = ChatScreenSteps.openChat();
        String question = "Do you sell team plans?";
        ChatScreenSteps.send(chat, question);
        ChatStartUpTest.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView departments = findList(dialog.getWindow().getDecorView());
        // Two rows are expected, one for each department put online in server().
        assertEquals(2, departments.getAdapter().getCount());
        // The test does not fix the adapter's order, so the Sales row is located from the first
        // item: index 0 if that item is Sales, otherwise 1.
        int sales = ((Department) departments.getAdapter().getItem(0)).getName().equals("Sales") ? 0 : 1;
        departments.performItemClick(null, sales, sales);

        // The chat is in Sales; the portal's department question is answered with it.
        assertEquals("Sales", chat.getChat().getDepartmentName());
        // The click sets the local department at once, but the server conversation and its
        // department answer arrive later, hence the polling.
        ChatStartUpTest.await(() -> ChatScreenSteps.conversation(question) != null);
        String id = ChatScreenSteps.conversation(question).getChatId();
        ChatStartUpTest.await(() -> "Sales".equals(ChatServer.departmentOf(id)));
    }

    /** The dialog's department list. */
    private static ListView findList(android.view.View view) {
        // Depth-first search of the dialog's view tree; it returns the first ListView met, or null
        // when the tree has none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
