/*
 * Shows a display card's elements as image tiles in a RecyclerView owned by a DisplayCardView2.
 * The element list is read from the card when the adapter is built. Each bind loads the element's
 * image or clears it, posts an ElementRefreshRunnable to the parent's cardList, and attaches a
 * ClickAction to the image. Each new row is inflated from a layout resource id, and its root and
 * card backgrounds are coloured from theme attributes.
 */
package app.chat.ui2;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.utils.m;

import java.util.List;

import recycler.ChatUiUpdater;
import recycler.ElementRefreshRunnable;
import recycler.RecyclerViewHolder;
import clicks.ClickAction;
import com.google.android.gms.internal.auth.a_2;
import imaging.ImageLoader;

public final class ElementAdapter extends ChatUiUpdater {
    public final DisplayCardView2 parent;
    public final List elements;
    public final Message message;

    public ElementAdapter(DisplayCardView2 parent, Message.Meta.DisplayCard card, Message message) {
        this.parent = parent;
        // The list is captured once; later changes to the card's elements are seen only if the
        // same list object is changed.
        this.elements = card.getElements();
        this.message = message;
    }

    @Override
    public final int getItemCount() {
        List list = elements;
        return list == null ? 0 : list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerViewHolder holder, int position) {
        ElementHolder vh = (ElementHolder) holder;
        try {
            // The element is picked by the holder's own position, not by the position argument.
            Message.Meta.DisplayCard.Element element = (Message.Meta.DisplayCard.Element) elements.get(vh.getPosition());
            ImageView img = vh.image;
            img.setVisibility(View.VISIBLE);
            if (element.getImage() != null) {
                ImageLoader.load(img, element.getImage());
            } else {
                // Clearing the drawable stops a recycled tile from showing the previous element's
                // image.
                img.setImageDrawable(null);
            }
            // A refresh runnable is posted to the parent's cardList after every successful bind.
            parent.cardList.post(new ElementRefreshRunnable(this, 1));
        } catch (Exception e) {
            LiveChatUtil.log(e);
        }
        // The click listener is attached even when binding threw, since it is outside the try
        // block.
        ClickAction clickAction = new ClickAction(19, this, vh);
        vh.image.setOnClickListener(clickAction);
    }

    @Override
    public final RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = a_2.f(parent, 2131558714, parent, false);
        ElementHolder elementHolder = new ElementHolder(view);
        LinearLayout root = (LinearLayout) view.findViewById(2131362793);
        root.setBackgroundColor(m.g(root.getContext(), 2130969889));
        CardView cardView = (CardView) view.findViewById(2131362794);
        // SRC_ATOP tints the card's existing background drawable instead of replacing it.
        cardView.getBackground().setColorFilter(m.g(cardView.getContext(), 2130970035), PorterDuff.Mode.SRC_ATOP);
        elementHolder.image = (ImageView) view.findViewById(2131362728);
        return elementHolder;
    }
}
