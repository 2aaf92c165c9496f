/*
 * Handles taps on a dropdown row's checkbox. It adds or removes the row's value in the host's
 * selectedValues under single or multiple selection, then reports the list through the adapter's
 * callback. In multiple mode it enforces maxSelection; in single mode it keeps at most one value
 * and redraws the whole list so the earlier choice loses its check. It works on host state that
 * the row listener and the adapter also read.
 */
package app.chat.ui2;

import android.view.View;
import android.widget.Toast;
import com.obtarix.routemap.R;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import selection.SelectionCallback;

public final class DropdownItemCheckListener implements View.OnClickListener {
    public final DropdownAdapter adapter;
    public final Message.RespondedMessage.Value value;
    public final DropdownItemViewHolder holder;
    public final String label;

    public DropdownItemCheckListener(DropdownAdapter dropdownAdapter, Message.RespondedMessage.Value value, DropdownItemViewHolder dropdownItemViewHolder, String str) {
        this.adapter = dropdownAdapter;
        this.value = value;
        this.holder = dropdownItemViewHolder;
        this.label = str;
    }

    @Override
    public final void onClick(View view) {
        DropdownAdapter dropdownAdapter = this.adapter;
        // multipleSelection, maxSelection and selectedValues all live on the InputCardHolder that
        // is shared with the row listener.
        if (dropdownAdapter.host.multipleSelection) {
            if (!dropdownAdapter.host.selectedValues.contains(this.value)) {
                // A limit of 0 means no maximum
                if (dropdownAdapter.host.maxSelection == 0 || dropdownAdapter.host.selectedValues.size() != dropdownAdapter.host.maxSelection) {
                    // A CheckBox toggles itself before its click listener runs, so this call
                    // confirms the state the tap already showed.
                    this.holder.checkBox.setChecked(true);
                    dropdownAdapter.host.selectedValues.add(this.value);
                } else {
                    // Example: with maxSelection 3 and 3 values held, tapping a fourth box shows
                    // the toast and unchecks the box that the tap had just checked.
                    Toast.makeText(this.holder.rowContainer.getContext(), R.string.livechat_dropdown_max_selection, Toast.LENGTH_SHORT).show();
                    this.holder.checkBox.setChecked(false);
                }
            } else {
                this.holder.checkBox.setChecked(false);
                dropdownAdapter.host.selectedValues.remove(this.value);
                InputCardHolder inputCardHolder = dropdownAdapter.host;
                Message.RespondedMessage.Value value = inputCardHolder.selectedValue;
                // Compares the selected value's value with this row's value, ignoring case.
                if (!(value == null || value.getValue() == null || !inputCardHolder.selectedValue.getValue().equalsIgnoreCase(this.value.getValue()))) {
                    inputCardHolder.selectedValue = null;
                }
            }
        } else {
            // Unlike the row handler, single mode keeps the selected value unless its value
            // matches this row's value on deselect.
            if (!dropdownAdapter.host.selectedValues.contains(this.value)) {
                // Clearing before adding keeps exactly one value in single mode.
                dropdownAdapter.host.selectedValues.clear();
                dropdownAdapter.host.selectedValues.add(this.value);
                this.holder.checkBox.setChecked(true);
            } else {
                dropdownAdapter.host.selectedValues.clear();
                this.holder.checkBox.setChecked(false);
                InputCardHolder inputCardHolder2 = dropdownAdapter.host;
                Message.RespondedMessage.Value value2 = inputCardHolder2.selectedValue;
                if (value2 != null && value2.getValue() != null && inputCardHolder2.selectedValue.getValue().equalsIgnoreCase(this.value.getValue())) {
                    inputCardHolder2.selectedValue = null;
                }
            }
            // Redraws every row, so the previously chosen row is rebound unchecked.
            dropdownAdapter.host.pendingSelection.notifyDataSetChanged();
        }
        SelectionCallback selectionCallback = dropdownAdapter.onSelectionChanged;
        // Runs after every tap, including one rejected at the maximum.
        selectionCallback.onSelectionChanged(dropdownAdapter.host.selectedValues, selectionCallback);
    }
}
