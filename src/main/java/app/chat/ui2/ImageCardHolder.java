/*
 * Binds a message that carries card data. Only when the meta holds a card value does it load that
 * value's image with radius 10 and fill the content, time and footer; without one those views are
 * left untouched.
 */
package app.chat.ui2;

import app.chat.ChatAdapter;

import android.view.View;
import android.widget.ImageView;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import app.images.ImageLoader;

public final class ImageCardHolder extends BaseMessageHolder {
    public ImageView imageView;

    public ImageCardHolder(View itemView) {
        super(itemView);
    }

    /**
     * Reads the holder's inherited message field rather than a parameter, and returns null when
     * the meta, its card data or the value is missing.
     */
    public Message.Meta.CardData.Value getCardValue() {
        if (message.getMeta() != null && message.getMeta().getCardData() != null && message.getMeta().getCardData().getValue() != null) {
            return message.getMeta().getCardData().getValue();
        }
        return null;
    }

    @Override
    public void bind(SalesIQChat chat, Message message) {
        super.bind(chat, message);
        Message.Meta.CardData.Value value = getCardValue();
        if(value != null) {
            ImageLoader.loadRounded(imageView,value.getImage(),10f);
            ChatAdapter.bindContent(getContentView(), message.getContent(), message, isOwnMessage());
            getTimeView().setText(message.getFormattedClientTime());
            bindFooter(message);
        }
    }
}
