/*
 * Shows a bot card message that can carry an image and, for the newest message of a chat in
 * certain states, an option picker with a submit button. bind fills the shared content and loads
 * the optional image. When the picker applies, bind copies the placeholder, the options, any
 * preselected option, the multiple flag, the selection limits and the select label from the input
 * card into public fields. It then attaches one ClickDispatcher to both the picker and the submit
 * containers. filterOptions narrows an option array by label text, and requireSelection tells the
 * visitor the minimum number to pick.
 */
package app.chat.ui2;

import app.chat.launcher.ClickAction;
import app.chat.ChatAdapter;
import app.chat.ui.ChatFragment;
import app.ui.listeners.ClickDispatcher;
import app.images.ImageLoader;
import app.chat.ChatFlags;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obtarix.routemap.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.m;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class InputCardHolder extends BaseMessageHolder {

    public final RelativeLayout submitContainer;
    public final LinearLayout inputContainer;
    public final TextView helperTextView;
    public final ImageView cardImage;
    public final ChatFragment selectionHandler;
    public final ChatFragment submitHandler;
    public String selectLabel;
    public JsonArray options = new JsonArray();
    public final TextView placeholderView;
    public Message.RespondedMessage.Value selectedValue = null;
    public final ArrayList<Message.RespondedMessage.Value> selectedValues = new ArrayList<>();
    public DropdownAdapter pendingSelection = null;
    public boolean multipleSelection = true;
    public int maxSelection = 0;
    public int minSelection = 0;

    /**
     * The fourth argument becomes selectionHandler and the third becomes submitHandler. The
     * placeholder background, typefaces and arrow tint are set once here rather than on every
     * bind.
     */
    public InputCardHolder(ConstraintLayout view, ConstraintLayout contentview, ChatFragment chatFragment, ChatFragment messageActions) {
        super(view);
        this.bubbleLayout = contentview;
        this.selectionHandler = messageActions;
        this.submitHandler = chatFragment;
        cardImage = view.findViewById(R.id.siq_input_card_image);
        placeholderView = view.findViewById(R.id.siq_input_card_placeholder);
        Drawable drawable = m.f(m.g(placeholderView.getContext(), R.attr.chat_card_button_bg), 0, 0, ChatFlags.dpToPx(4));
        placeholderView.setBackground(drawable);
        placeholderView.setTypeface(ChatFlags.typeface);
        inputContainer = view.findViewById(R.id.siq_input_card_input);
        submitContainer = view.findViewById(R.id.siq_input_card_submit);
        ImageView imageView = view.findViewById(R.id.siq_input_card_arrow);
        imageView.setColorFilter(m.g(imageView.getContext(), R.attr.chat_card_arrow_icon), PorterDuff.Mode.SRC_ATOP);
        helperTextView = view.findViewById(R.id.siq_input_card_helper);
        helperTextView.setTypeface(ChatFlags.typeface);
    }

    @Override
    public final void bind(SalesIQChat salesIQChat, Message message) {
        super.bind(salesIQChat, message);
        ChatAdapter.bindContent(this.getContentView(), message.getContent(), message, true, !message.isLastMessage());
        // Starts true and turns false when the image or the picker is shown. It is passed to
        // bindStatus as its showTime flag, so a text-only card that is not the last message passes
        // true.
        boolean isSmallCard = true;
        if ((message.getMeta() != null && message.getMeta().getDisplayCard() != null && message.getMeta().getDisplayCard().getImage() != null)) {
            isSmallCard = false;
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(cardImage, message.getMeta().getDisplayCard().getImage(), 10);
        } else {
            cardImage.setVisibility(View.GONE);
        }

        // Set even when the image is hidden, so the listener from this bind always replaces the
        // previous one.
        cardImage.setOnClickListener(new ClickAction(5, this, message));

        // The picker shows only for the last message, with an input card in meta and a non-null
        // chat whose status is 1, 2, 5 or 6; a chat in status 3, for example, hides it.
        if (message.isLastMessage() && (message.getMeta() != null && message.getMeta().getInputCard() != null && (salesIQChat != null) && (salesIQChat.getStatus() == 2 || salesIQChat.getStatus() == 6 || salesIQChat.getStatus() == 5
                // A form's question is asked while the chat waits (status 1).
                || salesIQChat.getStatus() == 1))) {
            inputContainer.setVisibility(View.VISIBLE);
            String placeholder = message.getMeta().getInputCard().getPlaceholder();
            placeholderView.setText(placeholder);

            // options becomes null when the card has none, replacing the empty array the field
            // starts with.
            if (message.getMeta().getInputCard().getOptions() != null) {
                options = message.getMeta().getInputCard().getOptions().getAsJsonArray();
            } else {
                options = null;
            }
            // Reset before the scan so a value from an earlier bind cannot carry over. Each object
            // marked selected true overwrites it, so with two selected options the later one wins;
            // objects without selected and non-object elements are skipped.
            selectedValue = null;
            if (options != null) {
                for (int i = 0; i < options.size(); i++) {
                    JsonElement element = options.get(i);

                    if (element.isJsonObject()) {
                        JsonObject yourObject = element.getAsJsonObject();
                        if (yourObject.has("selected")) {
                            if (Boolean.TRUE.equals(yourObject.get("selected").getAsBoolean())) {
                                selectedValue = new Message.RespondedMessage.Value(yourObject.get("value").getAsString(), yourObject.get("label").getAsString());
                            }
                        }
                    }
                }
            }

            // A null isMultiple counts as single selection.
            multipleSelection = message.getMeta().getInputCard().isMultiple() != null && Boolean.TRUE.equals(message.getMeta().getInputCard().isMultiple());
            maxSelection = message.getMeta().getInputCard().getMaximumSelection();
            minSelection = message.getMeta().getInputCard().getMinimumSelection();
            selectLabel = message.getMeta().getInputCard().getSelectLabel();
            // The listener captures selectedValue as it is now, so taps on both the picker and
            // submit carry the preselected value from this bind.
            ClickDispatcher listener = new ClickDispatcher(17, this, selectedValue);
            inputContainer.setOnClickListener(listener);
            submitContainer.setOnClickListener(listener);
            isSmallCard = false;
        } else {
            inputContainer.setVisibility(View.GONE);
        }
        bindStatus(message, isSmallCard, helperTextView);
    }

    /**
     * Keeps, in order, the object elements whose label contains the query as a literal,
     * case-insensitive substring. Pattern.quote stops characters such as "." from acting as regex,
     * so "a.b" matches "XA.BY" but not "axb". An empty query keeps every labelled object;
     * non-objects and objects without a label are dropped. The array must be non-null.
     */
    public static JsonArray filterOptions(CharSequence charSequence, JsonArray array) {
        JsonArray filteredList = new JsonArray();

        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).isJsonObject()) {
                JsonObject item = array.get(i).getAsJsonObject();
                if (item.get("label") != null) {
                    if (item.get("label").getAsString() != null) {
                        Pattern p = Pattern.compile(Pattern.quote(charSequence.toString()), Pattern.CASE_INSENSITIVE);
                        Matcher m = p.matcher(item.get("label").getAsString());
                        if (m.find()) {
                            filteredList.add(item);
                        }
                    }
                }
            }
        }
        return filteredList;
    }

    /** Asks the visitor to pick options: at least [min] of them, and at least one. */
    public void requireSelection(int min) {
        android.content.Context context = itemView.getContext();
        // Math.max keeps the number in the message at 1 or more: min 0 shows 1, and min 3 shows 3.
        android.widget.Toast.makeText(context, context.getString(R.string.livechat_dropdown_min_selection, Math.max(min, 1)), android.widget.Toast.LENGTH_SHORT).show();
    }
}
