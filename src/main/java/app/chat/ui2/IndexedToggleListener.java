package app.chat.ui2;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import selection.SelectionCallback;

import java.util.ArrayList;

/**
 * Toggles the value that stood at its index of the list when it was made, then reports the new list.
 */
public final class IndexedToggleListener implements View.OnClickListener {
    public final InputCardHolder holder;
    public final ArrayList values;
    public final int index;
    public final Message.RespondedMessage.Value value;
    public final SelectionCallback callback;

    public IndexedToggleListener(InputCardHolder inputCardHolder, ArrayList arrayList, int i, SelectionCallback selectionCallback) {
        this.holder = inputCardHolder;
        this.values = arrayList;
        this.index = i;
        this.value = (Message.RespondedMessage.Value) arrayList.get(i);
        this.callback = selectionCallback;
    }

    @Override
    public final void onClick(View view) {
        this.holder.pendingSelection.notifyDataSetChanged();
        ArrayList arrayList = this.values;
        // The value is the chip's own, taken when it was made, so later changes of the list do not move it.
        Message.RespondedMessage.Value value = this.value;
        if (!arrayList.contains(value)) {
            arrayList.add(value);
        } else {
            arrayList.remove(value);
        }
        if (arrayList.isEmpty()) {
            this.holder.selectedValue = null;
        }
        SelectionCallback selectionCallback = this.callback;
        selectionCallback.onSelectionChanged(arrayList, selectionCallback);
    }
}
