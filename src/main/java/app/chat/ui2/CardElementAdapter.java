/*
 * Binds each element of a display card: its image, title, formatted subtitle and a nested action
 * list driven by a new CardActionAdapter. Before that adapter is built, client actions whose names
 * are not in ClientActionNames.names are removed from the element's own list. DisplayCardHolder
 * uses the same rule to compute maxActionCount, so the padding and the real rows agree. Each item
 * view gets a fixed width derived from the screen width when it is created.
 */
package app.chat.ui2;

import app.chat.ChatAdapter;
import M6.ClickAction;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obtarix.routemap.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.FileUtil;
import com.zoho.livechat.android.utils.LinkMovement;
import com.zoho.livechat.android.utils.LiveChatUtil;

import app.notify.ClientActionNames;
import o2.DpUtil;
import sc.ImageLoader;
import app.chat.ChatFlags;

import java.util.List;

public final class CardElementAdapter extends H3.T_2 {
    public final List<Message.Meta.DisplayCard.Element> elements;

    public final Message message;
    public final DisplayCardHolder owner;

    public CardElementAdapter(DisplayCardHolder owner, List<Message.Meta.DisplayCard.Element> elements, Message message) {
        this.owner = owner;
        this.elements = elements;
        this.message = message;
    }

    @Override
    public void f(H3.s0_2 holder, int pos) {
        CardElementHolder holder1 = (CardElementHolder) holder;
        // Only the item for which the holder's d() returns 0 shows the leading container. It is 52
        // dp wide when operator images are shown and the default width otherwise.
        if (holder1.d() == 0) {
            ViewGroup.LayoutParams params = holder1.container.getLayoutParams();
            if (LiveChatUtil.canShowOperatorImageInChat()) {
                params.width = ChatFlags.dpToPx(52);
            } else {
                params.width = BaseMessageHolder.getDefaultWidth();
            }
            holder1.container.setLayoutParams(params);
            holder1.container.setVisibility(View.VISIBLE);
        } else {
            holder1.container.setVisibility(View.GONE);
        }
        Message.Meta.DisplayCard.Element element = elements.get(pos);
        // The image is cleared when the element has none, so a reused item does not keep the
        // previous element's picture.
        if (element.getImage() != null)
            ImageLoader.load(holder1.imageView, element.getImage());
        else
            holder1.imageView.setImageDrawable(null);
        holder1.titleView.setText(element.getTitle());

        ChatAdapter.textFormatter.applyText(holder1.subtitleView, element.getSubTitle(), message, true, false, true);

        List<Message.Meta.DisplayCard.Action> actions = element.getActions();
        holder1.actionsView.setAdapter(null);
        if (actions != null) {
            // Drop client actions that have not been registered
            for (int i = actions.size() - 1; i >= 0; i--) {
                // Walking backwards keeps the indices of unvisited actions valid as entries are
                // removed. The removal edits the element's list itself, so later binds see it
                // already filtered. Null entries are kept.
                Message.Meta.DisplayCard.Action action = actions.get(i);
                if (action == null) continue;
                if ("client_action".equalsIgnoreCase(LiveChatUtil.getString(action.getType()))) {
                    if (!ClientActionNames.names.contains(action.getClientActionName()))
                        actions.remove(action);
                }
            }
            // With no actions left, no adapter is set; any previous element's action adapter
            // was already cleared above.
            if (actions.size() > 0) {
                holder1.actionsView.setLayoutManager(new LinearLayoutManager(holder1.actionsView.getContext()));
                holder1.actionsView.setAdapter(new CardActionAdapter(owner, element.getId(), actions, message));
            }
        }
        // Image taps go to ClickAction with code 16, this adapter and the holder.
        holder1.imageView.setOnClickListener(new ClickAction(16,this,holder));
    }

    @Override
    public H3.s0_2 h(ViewGroup parent, int viewType) {
        // Item width is the screen width minus the side padding (52 dp with operator images,
        // otherwise 16 dp) and the owner's horizontal padding. For example, a 1080 px screen with
        // 156 px and 48 px of padding gives 876 px, followed by an 8 dp right margin.
        View view = com.google.android.gms.internal.auth.a_2.f(parent, R.layout.salesiq_layout_chat_message_carousel_item, parent, false);
        CardElementHolder mh = new CardElementHolder(view);
        LinearLayout layout = view.findViewById(R.id.item_root);

        int padding = LiveChatUtil.canShowOperatorImageInChat() ? DpUtil.dp(52) : DpUtil.dp(16);

        int horizontalScreenPadding = owner.getHorizontalPadding();
        int width = BaseMessageHolder.getScreenWidth() - (padding + horizontalScreenPadding);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        int widthPd = (int) ChatFlags.dpToPx(8);
        layoutParams.setMargins(0, 0, widthPd, 0);
        layout.setLayoutParams(layoutParams);
        layout.setBackground(FileUtil.createBackground(FileUtil.getColor(layout.getContext(), R.attr.chat_message_receiver_bg), 0, 0, BaseMessageHolder.getCornerRadius()));

        mh.container = view.findViewById(R.id.container);
        mh.imageView = view.findViewById(R.id.imageview);
        mh.titleView = view.findViewById(R.id.title);
        mh.titleView.setTypeface(ChatFlags.boldFont);
        mh.subtitleView = view.findViewById(R.id.subtitle);
        mh.subtitleView.setTypeface(ChatFlags.regularFont);
        mh.actionsView = view.findViewById(R.id.actions);
        // The action list background is tinted with the border colour using SRC_ATOP.
        mh.actionsView.getBackground().setColorFilter(FileUtil.getColor(mh.actionsView.getContext(), R.attr.chat_message_border), PorterDuff.Mode.SRC_ATOP);
        mh.subtitleView.setMovementMethod(LinkMovement.create());
        return mh;
    }

    @Override
    public int a() {
        if(elements == null)
            return 0;
        return elements.size();
    }
}
