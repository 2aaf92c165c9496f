/*
 * Recycler adapter that shows a JSON array of tags as selectable chips. The current choice lives
 * in the MultiViewAdapter's host as the string "prefix tag", and binding compares each chip
 * against it. A matching chip is drawn filled with the accent colour and white text; any other
 * chip is outlined and uses the layout's original text colours. Each chip gets a kind-0
 * ClickHandler, which toggles that stored string.
 */
package chat.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import app.chat.ChatFlags;
import com.obtarix.routemap.R;

public final class TagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Its host must hold a String whenever rows bind, because a null host throws at the equals
     * call.
     */
    public final MultiViewAdapter holder;
    public final String prefix;
    /**
     * May be null, which shows an empty list.
     */
    public final JsonArray tags;
    /**
     * Text colours of the first inflated title, captured before any chip turns white, so
     * unselected chips can be reset to them.
     */
    private ColorStateList defaultTitleColors;

    public TagListAdapter(MultiViewAdapter multiViewAdapter, String str, JsonArray jsonArray) {
        this.holder = multiViewAdapter;
        this.prefix = str;
        this.tags = jsonArray;
    }

    @Override
    public final int getItemCount() {
        JsonArray jsonArray = this.tags;
        if (jsonArray == null) {
            return 0;
        }
        return jsonArray.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        LayoutViewHolder layoutViewHolder = (LayoutViewHolder) viewHolder;
        // Each element must be a JSON primitive, because Gson's getAsString throws for a nested
        // object or array.
        String tag = this.tags.get(i).getAsString();
        layoutViewHolder.titleView.setText(tag);
        // For example, with prefix "Topic", a host of "Topic Billing" marks only the chip whose
        // tag is "Billing".
        boolean equals = ((String) this.holder.host).equals(this.prefix + " " + tag);
        View container = layoutViewHolder.container;
        if (equals) {
            Context context = layoutViewHolder.itemView.getContext();
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(ChatFlags.dpToPx(4.0F));
            drawable.setColor(com.zoho.livechat.android.utils.m.g(context, R.attr.chat_accent_color));
            container.setBackground(drawable);
            // White text is set for the selected chip; the other branch restores the layout's colours.
            layoutViewHolder.titleView.setTextColor(Color.WHITE);
        } else {
            container.getContext();
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(ChatFlags.dpToPx(4.0F));
            drawable.setStroke(1, Color.parseColor("#545454"));
            container.setBackground(drawable);
            layoutViewHolder.titleView.setTextColor(this.defaultTitleColors);
        }
        // A new handler is made on every bind, so it carries the tag and holder that this row
        // shows now.
        layoutViewHolder.itemLayout.setOnClickListener(new ClickHandler(this, tag, layoutViewHolder, 0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_tag_item, parent, false);
        LayoutViewHolder layoutViewHolder = new LayoutViewHolder(inflate);
        layoutViewHolder.container = (LinearLayout) inflate.findViewById(R.id.chat_tag_container);
        layoutViewHolder.itemLayout = (RelativeLayout) inflate.findViewById(R.id.chat_tag_item);
        TextView textView = (TextView) inflate.findViewById(R.id.chat_tag_title);
        layoutViewHolder.titleView = textView;
        // Only the first inflation sets the colours; later holders reuse them, which assumes every
        // chip shares the layout's default.
        if (this.defaultTitleColors == null) {
            this.defaultTitleColors = textView.getTextColors();
        }
        textView.setTypeface(ChatFlags.typeface);
        return layoutViewHolder;
    }
}
