package app.chat.ui2;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import selection.SelectionCallback;

import java.util.ArrayList;

/**
 * Toggles the value found at a fixed index of the list itself, then reports the new list.
 */
public final class IndexedToggleListener implements View.OnClickListener {
    public final InputCardHolder holder;
    public final ArrayList values;
    public final int index;
    public final SelectionCallback callback;

    public IndexedToggleListener(InputCardHolder inputCardHolder, ArrayList arrayList, int i, SelectionCallback selectionCallback) {
        this.holder = inputCardHolder;
        this.values = arrayList;
        this.index = i;
        this.callback = selectionCallback;
    }

    @Override
    public final void onClick(View view) {
        this.holder.pendingSelection.notifyDataSetChanged();
        ArrayList arrayList = this.values;
        // The value is read from the same list, so it is always present and each click removes it.
        Message.RespondedMessage.Value value = (Message.RespondedMessage.Value) arrayList.get(this.index);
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
