/*
 * Runnable that asks the owner's chat callback to transfer the owner's current chat to the stored
 * department, passing the chat id. The callback is cast to OnInputListener, and nothing happens
 * while no callback is set; the id field picks whether a missing chat is also skipped.
 */
package app.chat3;

import app.chat.listeners.ChatContract;

import app.chat.listeners.OnInputListener;

import com.zoho.livechat.android.models.Department;
import com.zoho.livechat.android.models.SalesIQChat;

public final class ChatDispatchTask implements Runnable {
    /**
     * Selects the branch in run: 0 reads the chat id without checking the chat, and any other
     * value skips the call when the owner has no chat.
     */
    public final int id;
    public final SendMessageThread owner;
    public final Department value;

    public ChatDispatchTask(
            final SendMessageThread owner,
            final Department department,
            final int id
    ) {
        this.id = id;
        this.owner = owner;
        this.value = department;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0: {
                if (owner.getChatCallback() != null) {
                    String id = owner.getChat().getChid();
                    ((OnInputListener) owner.getChatCallback()).requestDepartmentTransfer(
                            this.value, id);
                }
                break;
            }
            default: {
                // Same transfer, but skipped while the owner has no chat yet.
                ChatContract callback = this.owner.getChatCallback();
                if (callback != null) {
                    SalesIQChat chat = this.owner.getChat();
                    if (chat != null) {
                        String id = chat.getChid();
                        ((OnInputListener) callback).requestDepartmentTransfer(
                                this.value, id);
                    }
                }
                break;
            }
        }
    }
}
