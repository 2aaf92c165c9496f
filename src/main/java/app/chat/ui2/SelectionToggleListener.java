/*
 * Toggles one fixed value in a given list when clicked, and clears the host's selectedValue once
 * the list is empty. Unlike IndexedToggleListener, it reports to no callback.
 */
package app.chat.ui2;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.ArrayList;

public final class SelectionToggleListener implements View.OnClickListener {
    public final InputCardHolder holder;
    public final ArrayList values;
    public final Message.RespondedMessage.Value value;

    public SelectionToggleListener(InputCardHolder inputCardHolder, ArrayList arrayList, Message.RespondedMessage.Value value) {
        this.holder = inputCardHolder;
        this.values = arrayList;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        // The dropdown is notified before the list changes, within the same click.
        this.holder.pendingSelection.notifyDataSetChanged();
        ArrayList arrayList = this.values;
        Message.RespondedMessage.Value value = this.value;
        if (!arrayList.contains(value)) {
            arrayList.add(value);
        } else {
            arrayList.remove(value);
        }
        // Removing the last value leaves an empty list, which drops selectedValue.
        if (arrayList.isEmpty()) {
            this.holder.selectedValue = null;
        }
    }
}
