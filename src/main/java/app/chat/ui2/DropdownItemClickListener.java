/*
 * Handles taps on a dropdown row outside its checkbox, with the same add, remove and maximum rules
 * as the checkbox listener, then reports selectedValues through the adapter's callback. It differs
 * in three ways. At the maximum it only shows a toast, since a row tap does not toggle the box. A
 * removal in multiple mode clears selectedValue when its label, rather than its value, matches
 * this row's label ignoring case. Single mode always clears selectedValue first.
 */
package app.chat.ui2;

import android.view.View;
import android.widget.Toast;
import com.obtarix.routemap.R;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import selection.SelectionCallback;

public final class DropdownItemClickListener implements View.OnClickListener {
    public final DropdownAdapter adapter;
    public final Message.RespondedMessage.Value value;
    public final DropdownItemViewHolder holder;
    public final String label;

    public DropdownItemClickListener(DropdownAdapter dropdownAdapter, Message.RespondedMessage.Value value, DropdownItemViewHolder dropdownItemViewHolder, String str) {
        this.adapter = dropdownAdapter;
        this.value = value;
        this.holder = dropdownItemViewHolder;
        this.label = str;
    }

    @Override
    public final void onClick(View view) {
        DropdownAdapter dropdownAdapter = this.adapter;
        if (dropdownAdapter.host.multipleSelection) {
            if (!dropdownAdapter.host.selectedValues.contains(this.value)) {
                // A limit of 0 means no maximum
                if (dropdownAdapter.host.maxSelection == 0 || dropdownAdapter.host.selectedValues.size() != dropdownAdapter.host.maxSelection) {
                    this.holder.checkBox.setChecked(true);
                    dropdownAdapter.host.selectedValues.add(this.value);
                } else {
                    // The checkbox is left as it was, because tapping the row never toggled it.
                    Toast.makeText(this.holder.rowContainer.getContext(), R.string.livechat_dropdown_max_selection, Toast.LENGTH_SHORT).show();
                }
            } else {
                this.holder.checkBox.setChecked(false);
                dropdownAdapter.host.selectedValues.remove(this.value);
                InputCardHolder inputCardHolder = dropdownAdapter.host;
                Message.RespondedMessage.Value value = inputCardHolder.selectedValue;
                // Matches on label, so a row with a null label never matches and selectedValue
                // stays.
                if (!(value == null || value.getLabel() == null || !inputCardHolder.selectedValue.getLabel().equalsIgnoreCase(this.label))) {
                    inputCardHolder.selectedValue = null;
                }
            }
        } else {
            InputCardHolder inputCardHolder2 = dropdownAdapter.host;
            // Cleared on every single-mode tap, whether the row is being chosen or unchosen.
            inputCardHolder2.selectedValue = null;
            if (!inputCardHolder2.selectedValues.contains(this.value)) {
                dropdownAdapter.host.selectedValues.clear();
                dropdownAdapter.host.selectedValues.add(this.value);
                this.holder.checkBox.setChecked(true);
            } else {
                dropdownAdapter.host.selectedValues.clear();
                this.holder.checkBox.setChecked(false);
            }
            // Redraws all rows so only the new choice shows a check.
            dropdownAdapter.host.pendingSelection.notifyDataSetChanged();
        }
        SelectionCallback selectionCallback = dropdownAdapter.onSelectionChanged;
        // Reports after every tap, even when the maximum blocked the add.
        selectionCallback.onSelectionChanged(dropdownAdapter.host.selectedValues, selectionCallback);
    }
}
