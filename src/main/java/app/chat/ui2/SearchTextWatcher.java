/*
 * Filters the input card's dropdown as the user types. It replaces the adapter's options with
 * InputCardHolder.filterOptions results and shows noResultsView when nothing matches. The host's
 * full options stay untouched here, so clearing the query restores them.
 */
package app.chat.ui2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

public final class SearchTextWatcher implements TextWatcher {
    public final InputCardHolder holder;
    public final TextView noResultsView;

    public SearchTextWatcher(InputCardHolder inputCardHolder, TextView textView) {
        this.holder = inputCardHolder;
        this.noResultsView = textView;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Whitespace-only input counts as empty: typing "  " trims to length 0, hides the message
        // and shows all options.
        if (charSequence.toString().trim().length() > 0) {
            // filterOptions runs twice per change, once here for the empty check and once more for
            // the adapter.
            if (InputCardHolder.filterOptions(charSequence, this.holder.options).size() == 0) {
                this.noResultsView.setVisibility(View.VISIBLE);
            } else {
                this.noResultsView.setVisibility(View.GONE);
            }
            DropdownAdapter dropdownAdapter = this.holder.pendingSelection;
            dropdownAdapter.options = InputCardHolder.filterOptions(charSequence, this.holder.options);
            dropdownAdapter.notifyDataSetChanged();
            return;
        }
        this.noResultsView.setVisibility(View.GONE);
        DropdownAdapter dropdownAdapter2 = this.holder.pendingSelection;
        dropdownAdapter2.options = this.holder.options;
        dropdownAdapter2.notifyDataSetChanged();
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
