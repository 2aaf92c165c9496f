/*
 * Binds an input card message: its text, an optional image, and an open button shown only on the
 * last message of a chat in status 2, 6 or 5. Tapping the button turns the message meta into JSON
 * with Gson and adds an ArticleFragment over the activity content, with that JSON under 'data' and
 * on the back stack. It then gives the fragment a MultiCallback tied to this holder. bind sets the
 * message field and onClick reads it, so bind must run first.
 */
package app.chat.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.article.ui.ArticleFragment;

import app.chat.ChatAdapter;

import app.chat.ui.ChatFragment;

import app.ui.listeners.ClickDispatcher;

import androidx.appcompat.app.AppCompatActivity;
import com.obtarix.routemap.R;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import app.images.ImageLoader;

import com.google.gson.Gson;

import runtime.MultiCallback;

public final class InputCardView extends BaseMessageHolder implements View.OnClickListener {

    public ImageView cardImage;
    public LinearLayout inputButton;
    public TextView inputLabel;
    /**
     * Set on each bind and read by onClick; a click before the first bind would find it null.
     */
    public Message message;
    public ChatFragment inputHelper;
    public ChatFragment submitHelper;

    public InputCardView(View view) {
        super(view);
    }

    @Override
    public void onClick(View view) {
        // Needs meta; the context must be an AppCompatActivity or the cast fails.
        if (view.getId() == this.inputButton.getId() && this.message.getMeta() != null) {
            FragmentManager fragmentManager = ((AppCompatActivity) this.inputButton.getContext()).getSupportFragmentManager();

            ArticleFragment fragment = new ArticleFragment();
            Bundle args = new Bundle();
            // The fragment receives the whole meta as JSON, not only the input card.
            args.putString("data", new Gson().toJson(this.message.getMeta()));
            fragment.setArguments(args);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Added on top of android.R.id.content instead of replacing it, and tagged and stacked
            // under the class name so Back removes it.
            transaction.add(android.R.id.content, fragment, ArticleFragment.class.getName());
            transaction.addToBackStack(ArticleFragment.class.getName());
            transaction.commit();

            // Assigned after commit, which Android runs asynchronously, so the fragment is not
            // attached yet at this point.
            fragment.callback = new MultiCallback(this, 16);
        }
    }

    @Override
    public void bind(SalesIQChat chat, Message message) {
        super.bind(chat, message);
        this.message = message;

        // The final flag is true for every message except the last one.
        ChatAdapter.bindContent(getContentView(), message.getContent(), message, this.isOwnMessage(), !message.isLastMessage());

        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && message.getMeta().getDisplayCard().getImage() != null) {
            this.cardImage.setVisibility(View.VISIBLE);
            ImageLoader.load(this.cardImage, message.getMeta().getDisplayCard().getImage(), 10.0f);
        } else {
            this.cardImage.setVisibility(View.GONE);
        }

        this.cardImage.setOnClickListener(new ClickDispatcher(20, this, message));

        // The button shows only when all of these hold: it is the last message, the chat is known,
        // and its status is 2, 6 or 5. Any other case hides it, which also clears a reused holder.
        if (message.isLastMessage() && chat != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5)) {
            this.inputButton.setVisibility(View.VISIBLE);

            // Meta or its input card may be absent; the label is then treated as missing.
            String inputText = message.getMeta() != null && message.getMeta().getInputCard() != null ? message.getMeta().getInputCard().getLabel() : null;
            if (inputText == null) {
                this.inputLabel.setText(R.string.chat_input_card_open);
            } else {
                this.inputLabel.setText(inputText);
            }

            if (chat.getStatus() != 4 && chat.getStatus() != 3) {
                this.inputButton.setOnClickListener(this);
            } else {
                this.inputButton.setVisibility(View.GONE);
            }
        } else {
            this.inputButton.setVisibility(View.GONE);
        }
    }
}
