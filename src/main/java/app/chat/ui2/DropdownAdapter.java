/*
 * Feeds a dropdown list of JSON options into a RecyclerView for an input card. Each row shows an
 * option's label, with a checkbox that is checked when the host's selectedValues contains that
 * option. The row and the checkbox each get their own click listener, which edits selectedValues
 * on the host and reports it through onSelectionChanged. SearchTextWatcher swaps options for a
 * filtered array and notifies, so rows always follow whichever array is current.
 */
package app.chat.ui2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obtarix.routemap.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import androidx.recyclerview.widget.RecyclerView;
import selection.SelectionCallback;
import app.chat.ChatFlags;

public final class DropdownAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final InputCardHolder host;
    public final SelectionCallback onSelectionChanged;
    /**
     * Not final, because SearchTextWatcher replaces it with filtered or full options; when null,
     * getItemCount reports no rows.
     */
    public JsonArray options;

    public DropdownAdapter(InputCardHolder inputCardHolder, JsonArray jsonArray, SelectionCallback selectionCallback) {
        this.host = inputCardHolder;
        this.options = jsonArray;
        this.onSelectionChanged = selectionCallback;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.siq_dropdown_item, viewGroup, false);
        DropdownItemViewHolder dropdownItemViewHolder = new DropdownItemViewHolder(view);
        dropdownItemViewHolder.rowContainer = (RelativeLayout) view.findViewById(R.id.siq_dropdown_item_row);
        dropdownItemViewHolder.checkBox = (AppCompatCheckBox) view.findViewById(R.id.siq_dropdown_item_check);
        dropdownItemViewHolder.labelView = (TextView) view.findViewById(R.id.siq_dropdown_item_label);
        // Font and text color are set once for each created holder, not on every bind.
        dropdownItemViewHolder.labelView.setTypeface(ChatFlags.typeface);
        dropdownItemViewHolder.labelView.setTextColor(com.zoho.livechat.android.utils.m.g(dropdownItemViewHolder.labelView.getContext(), R.attr.chat_option_text));
        return dropdownItemViewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        DropdownItemViewHolder dropdownItemViewHolder = (DropdownItemViewHolder) recyclerViewHolder;
        JsonElement jsonElement = this.options.get(i);
        // Entries that are not JSON objects get no text, check state or listeners in this bind.
        if (jsonElement.isJsonObject()) {
            JsonObject asJsonObject = jsonElement.getAsJsonObject();
            String str = null;
            // Each object needs a "label" member and a "value" member; a JSON null label becomes a
            // null label string.
            if (!asJsonObject.get("label").isJsonNull()) {
                str = asJsonObject.get("label").getAsString();
            }
            Message.RespondedMessage.Value valueObj = new Message.RespondedMessage.Value(asJsonObject.get("value").getAsString(), str);
            dropdownItemViewHolder.labelView.setText(str);
            // contains compares through Value's equals against a freshly built Value, so a row is
            // checked only when an equal Value is already in selectedValues.
            if (!this.host.selectedValues.contains(valueObj)) {
                dropdownItemViewHolder.checkBox.setChecked(false);
            } else {
                dropdownItemViewHolder.checkBox.setChecked(true);
                SelectionCallback selectionCallback = this.onSelectionChanged;
                // A checked row reports the whole selection again, passing the callback itself as
                // the second argument.
                selectionCallback.onSelectionChanged(this.host.selectedValues, selectionCallback);
            }
            dropdownItemViewHolder.rowContainer.setOnClickListener(new DropdownItemClickListener(this, valueObj, dropdownItemViewHolder, str));
            dropdownItemViewHolder.checkBox.setOnClickListener(new DropdownItemCheckListener(this, valueObj, dropdownItemViewHolder, str));
        }
    }

    @Override
    public final int getItemCount() {
        JsonArray jsonArray = this.options;
        return jsonArray == null ? 0 : jsonArray.size();
    }
}
