/*
 * Binds a display-card message with an optional card image and a row of tappable phrase chips.
 * With an image, the top and bottom containers stretch to the parent width and the image is loaded
 * with radius 10. Without one, they wrap their content and the image is hidden. Chips are built
 * only when the chat status is 2, 5 or 6, one per phrase with non-empty text. Each chip's tap goes
 * to ClickDispatcher with code 21 and that phrase's text.
 */
package app.chat.ui2;

import app.chat.ChatAdapter;
import app.ui.listeners.ClickDispatcher;
import app.chat.launcher.ClickAction;
import app.chat.ui.ChatFragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.obtarix.routemap.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.m;

import app.images.ImageLoader;
import app.chat.ChatFlags;

import java.util.List;

public final class PhraseCardHolder extends BaseMessageHolder implements View.OnClickListener {
    public ChatFragment actionHandler;
    public ConstraintLayout topContainer, bottomContainer;
    public FlexboxLayout phraseContainer;
    public ImageView cardImage;
    public ChatFragment chipHandler;

    public PhraseCardHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void bindMessage(SalesIQChat chat, Message message) {
        super.bindMessage(chat, message);
        ChatAdapter.bindContent(getContentView(), message.getContent(), message, isOwnMessage());
        ViewGroup.LayoutParams topParams = topContainer.getLayoutParams();
        ViewGroup.LayoutParams bottomParams = bottomContainer.getLayoutParams();
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && (message.getMeta().getDisplayCard().getImage()) != null) {
            cardImage.setVisibility(View.VISIBLE);
            topParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            bottomParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            ImageLoader.loadRounded(cardImage, (message.getMeta().getDisplayCard().getImage()), 10.0F);
        } else {
            topParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            bottomParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            cardImage.setVisibility(View.GONE);
        }
        // The width changes take effect only once the params are set back on each container.
        topContainer.setLayoutParams(topParams);
        bottomContainer.setLayoutParams(bottomParams);
        // The image listener, code 17 with this message, is set even when the image is hidden.
        cardImage.setOnClickListener(new ClickAction(17,this,message));
        // Chips are hidden first so a row that fails the status check never shows chips from an
        // earlier bind. The old chip views are removed only when the check passes.
        phraseContainer.setVisibility(View.GONE);
        if(message.getMeta() != null && message.getMeta().getDisplayCard() != null && chat != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5)) {
            // Cleared before adding so rebinding the same row does not duplicate chips.
            phraseContainer.removeAllViews();
           List<Message.Meta.DisplayCard.Phrase> phrases =  message.getMeta().getDisplayCard().getPhrases();
           if(phrases != null && phrases.size() > 0) {
               phraseContainer.setVisibility(View.VISIBLE);
               for(int i =0; i < phrases.size(); i++) {
                   Message.Meta.DisplayCard.Phrase phrase = phrases.get(i);
                   if(phrase.getText() != null && !phrase.getText().isEmpty()) {
                       String text = phrase.getText();
                       LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
                       // Inflated without a parent, so the root's XML layout params are not kept;
                       // wrap-content params are set explicitly next.
                       View view = inflater.inflate(R.layout.salesiq_layout_chat_message_displaycard_chip, null);
                       ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                       LinearLayout conatiner = view.findViewById(R.id.chip_root);
                       conatiner.setLayoutParams(lp);
                       conatiner.setBackground(m.f(m.g(conatiner.getContext(), R.attr.chat_message_chip_bg), ChatFlags.dpToPx(1.5f), m.g(conatiner.getContext(), R.attr.chat_message_chip_border), ChatFlags.dpToPx(20)));
                       RelativeLayout chip = view.findViewById(R.id.chip_view);
                       TextView textView = view.findViewById(R.id.chip_text);
                       textView.setTypeface(ChatFlags.typeface);
                       textView.setText(text);
                       // Each listener captures its own phrase text.
                       chip.setOnClickListener(new ClickDispatcher(21,this,text));
                       phraseContainer.addView(view);
                   }
               }
           }
        }
    }
}
