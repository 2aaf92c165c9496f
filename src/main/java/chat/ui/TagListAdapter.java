package chat.ui;

import H3.T_2;
import H3.s0_2;

import I1.V;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;

import java.util.WeakHashMap;

import app.chat.ChatFlags;

/**
 * Adapter for tag chips; the selected tag is kept as a string on the shared MultiViewAdapter, not
 * on this adapter.
 */
public final class TagListAdapter extends T_2 {
    public final MultiViewAdapter holder;
    public final String prefix;
    public final JsonArray tags;

    public TagListAdapter(MultiViewAdapter multiViewAdapter, String str, JsonArray jsonArray) {
        this.holder = multiViewAdapter;
        this.prefix = str;
        this.tags = jsonArray;
    }

    @Override
    public final int a() {
        JsonArray jsonArray = this.tags;
        // A null tag array shows zero rows instead of throwing.
        if (jsonArray == null) {
            return 0;
        }
        return jsonArray.size();
    }

    @Override
    public final void f(s0_2 viewHolder, int i) {
        LayoutViewHolder layoutViewHolder = (LayoutViewHolder) viewHolder;
        String tag = com.tiktok.appevents.m.e(this.tags.get(i));
        layoutViewHolder.titleView.setText(tag);
        // Uses the same "prefix tag" key as ClickHandler; if the two formats differ, the selection
        // is never highlighted.
        boolean equals = ((String) this.holder.host).equals(this.prefix + " " + tag);
        View container = layoutViewHolder.container;
        if (equals) {
            Context context = layoutViewHolder.a.getContext();
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(ChatFlags.dpToPx(4.0F));
            drawable.setColor(com.zoho.livechat.android.utils.m.g(context, 2130968850));
            WeakHashMap viewMap = V.a;
            container.setBackground(drawable);
            // White text is set only for the selected chip; the other branch does not set it back,
            // so a recycled view may keep white text.
            layoutViewHolder.titleView.setTextColor(-1);
        } else {
            container.getContext();
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(ChatFlags.dpToPx(4.0F));
            drawable.setStroke(1, Color.parseColor("#545454"));
            WeakHashMap viewMap = V.a;
            container.setBackground(drawable);
        }
        // A new listener is bound on every bind, so it always refers to the tag at this position.
        layoutViewHolder.itemLayout.setOnClickListener(new ClickHandler(this, tag, layoutViewHolder, 0));
    }

    @Override
    public final s0_2 h(ViewGroup parent, int viewType) {
        // Inflates into the parent for layout params without attaching, as RecyclerView requires.
        View inflate = com.google.android.gms.internal.auth.a_2.f(parent, 2131558703, parent, false);
        LayoutViewHolder layoutViewHolder = new LayoutViewHolder(inflate);
        layoutViewHolder.container = (LinearLayout) inflate.findViewById(2131363136);
        layoutViewHolder.itemLayout = (RelativeLayout) inflate.findViewById(2131363141);
        TextView textView = (TextView) inflate.findViewById(2131363138);
        layoutViewHolder.titleView = textView;
        // Applies the shared typeface once per holder, not on every bind.
        textView.setTypeface(ChatFlags.typeface);
        return layoutViewHolder;
    }
}
