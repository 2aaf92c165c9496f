/*
 * Handles a tap on one option of a selection widget owned by SelectionWidgetHolder. For single
 * selection, it sends the option at once through the owner's actionHandler, when one is set. For
 * multiple selection, it toggles the option in the owner's shared selection state and recolours
 * it. Additions beyond maxSelections are refused with a toast, and 0 means no limit. The submit
 * button is dimmed to alpha 0.38 while fewer than minSelections are chosen. Options without an id
 * are tracked as plain strings in selectedTexts, and options with one as id and text tables in
 * selectedItems.
 */
package app.chat.ui2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.obtarix.routemap.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.FileUtil;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.Hashtable;

public final class SelectionClickListener implements View.OnClickListener {
    public final LinearLayout container;
    public final TextView label;
    public final String text;
    public final String id;
    public final SelectionWidgetHolder owner;
    public final int maxSelections, minSelections;
    public final CardView card;
    public SelectionClickListener(SelectionWidgetHolder owner, String text, String id, LinearLayout container, TextView label, int maxSelections, CardView card, int minSelections) {
        this.owner = owner;
        this.text = text;
        this.id = id;
        this.container = container;
        this.label = label;
        this.maxSelections = maxSelections;
        this.card = card;
        this.minSelections = minSelections;
    }
    @Override
    public void onClick(View v) {
        if(owner.inputType == Message.MessageInputType.WidgetSingleSelection) {
            if(owner.actionHandler != null) {
                // The option text is passed twice, along with its id and the widget's input type.
                owner.actionHandler.sendMessage(text, owner.inputType, text, id);
            }
        } else {
            if(id == null) {
                // Matching here uses exact text equality, so two options with the same text share
                // one state.
                if (owner.selectedTexts.contains(text)) {
                    owner.selectedTexts.remove(text);
                    container.setBackgroundColor(FileUtil.getColor(container.getContext(), R.attr.chat_selection_widget_unselected_bg));
                    label.setTextColor(FileUtil.getColor(label.getContext(), R.attr.chat_selection_widget_unselected_text));
                } else {
                    // With maxSelections 3 and three already chosen, the toast is shown and
                    // nothing changes; with maxSelections 0 every add succeeds.
                    if (maxSelections == 0 || owner.selectedTexts.size() != maxSelections) {
                        owner.selectedTexts.add(text);
                        container.setBackgroundColor(FileUtil.getColor(container.getContext(), R.attr.chat_selection_widget_selected_bg));
                        label.setTextColor(FileUtil.getColor(label.getContext(), R.attr.chat_selection_widget_selected_text));
                    } else {
                        Toast.makeText(card.getContext(), R.string.livechat_max_select_count_limit_message, Toast.LENGTH_SHORT).show();
                    }
                }
                // With minSelections 2 and one option chosen, the button stays at 0.38 alpha; a
                // second choice restores full alpha. Only the alpha changes here.
                if (owner.selectedTexts.size() < minSelections) {
                    owner.submitButton.setAlpha(0.38f);
                } else {
                    owner.submitButton.setAlpha(1);
                }
            } else {
                boolean contains = false;
                // Finds a chosen item by text, ignoring case, and removes the first match;
                // contains then records that this tap was a deselection.
                for(int i = 0; i < owner.selectedItems.size(); i++) {
                    Hashtable<String, String> selectedItem = owner.selectedItems.get(i);
                    if (selectedItem != null && text.equalsIgnoreCase(LiveChatUtil.getString(selectedItem.get("text")))) //No I18N
                    {
                        contains = true;
                        owner.selectedItems.remove(i);
                        break;
                    }

                }
                if(!contains) {
                    if (maxSelections != 0 && owner.selectedItems.size() == maxSelections) {
                        Toast.makeText(card.getContext(), R.string.livechat_max_select_count_limit_message, Toast.LENGTH_SHORT).show();
                    } else {
                        // Adding stores the id and text together so both stay available to the
                        // owner.
                        Hashtable<String, String> selectedItem = new Hashtable<>();
                        selectedItem.put("id", id); //No I18N
                        selectedItem.put("text", text); //No I18N
                        owner.selectedItems.add(selectedItem);
                        container.setBackgroundColor(FileUtil.getColor(container.getContext(), R.attr.chat_selection_widget_selected_bg));
                        label.setTextColor(FileUtil.getColor(label.getContext(), R.attr.chat_selection_widget_selected_text));
                    }
                } else {
                    // The deselected option returns to the unselected colours.
                    container.setBackgroundColor(FileUtil.getColor(container.getContext(), R.attr.chat_selection_widget_unselected_bg));
                    label.setTextColor(FileUtil.getColor(label.getContext(), R.attr.chat_selection_widget_unselected_text));
                }
                if (owner.selectedItems.size() < minSelections) {
                    owner.submitButton.setAlpha(0.38f);
                } else {
                    owner.submitButton.setAlpha(1);
                }
            }
        }

    }
}
