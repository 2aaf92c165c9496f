package app.chat.launcher;

import android.view.View;

import kotlin.Unit;
import app.lifecycle.ActivityTracker;

import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.salesiqembed.android.tracking.UTSUtil;

public final class ClickAction implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object data;

    public ClickAction(int i) {
        this(i, null, null);
    }

    /**
     * Kinds that act on a row pass the adapter as target and the row's item as data. Kind 3 (a
     * location search row) has no handler in this switch yet, so its tap does nothing.
     */
    public ClickAction(int i, Object target, Object data) {
        this.action = i;
        this.target = target;
        this.data = data;
    }

    private final void handleClick(View view) {
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Object result;
                try {
                    // The chat opens on whatever activity the tracker currently holds.
                    LiveChatUtil.openChat(ActivityTracker.currentActivity, false, true, UTSUtil.shouldWaitForWidgetInteractionTrigger(), true);
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = th;
                }
                // The try block either yields Unit or captures the Throwable, so only a captured
                // failure gets logged.
                Throwable e = result instanceof Throwable ? (Throwable) result : null;
                if (e != null) {
                    LiveChatUtil.log(e);
                    return;
                }
                return;
            case 1:
                // A row of the chat's attachment options (target: its adapter, data: the row's holder):
                // the adapter's host (ProfileCallback 9) takes the tapped option.
                if (target instanceof chat.ui.MultiViewAdapter) {
                    chat.ui.MultiViewAdapter adapter = (chat.ui.MultiViewAdapter) target;
                    int position = ((androidx.recyclerview.widget.RecyclerView.ViewHolder) data).getBindingAdapterPosition();
                    ((app.callback.ProfileCallback) adapter.host).onOptionClicked((models.OptionItem) ((java.util.List<?>) adapter.items).get(position));
                    return;
                }
                LiveChatUtil.openUrl("https://mobilisten.io/");
                return;
            case 2:
                LiveChatUtil.openUrl("https://mobilisten.io/");
                return;
            case 4:
                // A conversation row (target: its holder, data: its chat): the list's host opens that chat.
                ((app.chat.ui2.ChatViewHolder) target).getCallback().onChatClicked((com.zoho.livechat.android.models.SalesIQChat) data);
                return;
            case 5: case 9: case 11: case 17: case 21:
                // a card's picture (target: the card, data: its message): it opens as the e-mail card's does.
                ((app.chat.ui2.BaseMessageHolder) target).openImageViewer((com.zoho.livechat.android.modules.messages.domain.entities.Message) data);
                return;
            case 6: {
                // the dropdown dialog's Clear (target: the dropdown card, data: its dialog): the picks empty, the
                // list shows none checked and its selection callback hears of it, as a row's untick does.
                app.chat.ui2.InputCardHolder card = (app.chat.ui2.InputCardHolder) target;
                card.selectedValues.clear();
                card.selectedValue = null;
                card.pendingSelection.notifyDataSetChanged();
                card.pendingSelection.onSelectionChanged.onSelectionChanged(card.selectedValues, card.pendingSelection.onSelectionChanged);
                return;
            }
            case 14: {
                // the time-zone row of a time-slot card's form (target: its InputCardFragment): the searchable
                // zone list opens over the form; the picked zone comes back through CardCallback 12. (It was kind 11 of
                // ClickActionListener; here 11 is the phone card's picture.)
                app.article.ui.InputCardFragment form = (app.article.ui.InputCardFragment) target;
                app.article.ui.TimeZoneFragment zones = new app.article.ui.TimeZoneFragment();
                zones.timeZonePresenter = new card.CardCallback(this, 12);
                form.requireActivity().getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, zones).addToBackStack(null).commitAllowingStateLoss();
                return;
            }
            case 12: {
                // the country-code button of a telephone card (target: the card, data: the country list): the
                // codes open in a list over the chat, which typing filters (InputTextWatcher 6); a row is ClickAction 13.
                android.content.Context context = view.getContext();
                chat.ui.MultiViewAdapter codes = new chat.ui.MultiViewAdapter((app.chat.ui2.BaseMessageHolder) target, (java.util.List<?>) data, 6);
                android.widget.EditText search = new android.widget.EditText(context);
                search.setId(android.R.id.edit);
                search.setHint(android.R.string.search_go);
                search.addTextChangedListener(new app.ui.listeners.InputTextWatcher(codes, 6));
                androidx.recyclerview.widget.RecyclerView list = new androidx.recyclerview.widget.RecyclerView(context);
                list.setId(android.R.id.list);
                list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(context));
                list.setAdapter(codes);
                android.widget.LinearLayout picker = new android.widget.LinearLayout(context);
                picker.setOrientation(android.widget.LinearLayout.VERTICAL);
                picker.addView(search);
                picker.addView(list);
                list.setTag(new androidx.appcompat.app.AlertDialog.Builder(context).setView(picker).show());
                return;
            }
            case 13: {
                // a row of that list (target: its adapter, data: the row's country): the card takes the code, kept
                // with the number for the send, and the list closes.
                app.chat.ui2.InputCardHolder2 card = (app.chat.ui2.InputCardHolder2) ((chat.ui.MultiViewAdapter) target).host;
                card.countryCodeView.setText(((chat.model.CountryItem) data).getCode());
                card.onTextChanged(card.inputField.getText(), 0, 0, 0);
                ((android.app.Dialog) ((View) view.getParent()).getTag()).dismiss();
                return;
            }
            case 22: {
                // a row of the time-zone list (target: its holder, data: the zone's entry): the list's presenter
                // takes the zone and the list closes.
                app.article.ui.TimeZoneFragment zones = (app.article.ui.TimeZoneFragment) ((app.article.ui.TimeSlotViewHolder) target).adapter.host;
                zones.timeZonePresenter.onResult((java.util.Map) data);
                LiveChatUtil.hideKeyboard(view);
                zones.getParentFragmentManager().popBackStack();
                return;
            }
            default:
                return;
        }
    }
}
