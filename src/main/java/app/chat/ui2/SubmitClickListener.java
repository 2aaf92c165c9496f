/*
 * Submits the host's dropdown selection from a dialog. It checks the count against minSelection,
 * then sends the labels and values as a message and empties the selection.
 */
package app.chat.ui2;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import com.obtarix.routemap.R;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import androidx.appcompat.app.AlertDialog;
import com.google.gson.Gson;

public final class SubmitClickListener implements View.OnClickListener {
    public final InputCardHolder holder;
    public final AlertDialog dialog;

    public SubmitClickListener(InputCardHolder inputCardHolder, AlertDialog alertDialog2) {
        this.holder = inputCardHolder;
        this.dialog = alertDialog2;
    }

    @Override
    public final void onClick(View view) {
        InputCardHolder inputCardHolder = this.holder;
        if (inputCardHolder.selectedValues.size() <= 0) {
            // An empty selection goes to requireSelection with minSelection, and the dialog stays
            // open.
            inputCardHolder.requireSelection(inputCardHolder.minSelection);
        } else if (inputCardHolder.selectedValues.size() < inputCardHolder.minSelection) {
            // Example: with minSelection 3 and 2 values chosen, the toast shows 3 and the dialog
            // stays open.
            Toast.makeText(inputCardHolder.itemView.getContext(), inputCardHolder.itemView.getContext().getString(R.string.livechat_dropdown_min_selection, new Object[]{Integer.valueOf(inputCardHolder.minSelection)}), Toast.LENGTH_SHORT).show();
        } else {
            this.dialog.dismiss();
            // Example: labels A and B send the text "A, B" with the values serialized to JSON;
            // both arguments are built before the clear that follows.
            inputCardHolder.submitHandler.sendMessage(TextUtils.join(", ", Message.RespondedMessage.Value.getLabels(inputCardHolder.selectedValues)), Message.Type.WidgetInputDropdown, new Gson().toJson(inputCardHolder.selectedValues), null);
            inputCardHolder.selectedValues.clear();
        }
    }
}
