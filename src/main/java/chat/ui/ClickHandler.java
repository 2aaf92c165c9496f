/*
 * Click listener shared by two kinds of view, chosen by kind: kind 0 toggles a tag chip in a
 * TagListAdapter, and any other kind opens a bottom sheet listing departments for an
 * ArticleFragment. source, data and target are cast according to kind, so the constructor
 * arguments must match the kind used. The tag branch keeps the selection as a string in the
 * MultiViewAdapter's host and restyles the chip. The sheet branch gives the dialog to a
 * DepartmentPickAction.
 */
package chat.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.article.ui.ArticleFragment;
import com.obtarix.routemap.R;

import java.io.Serializable;
import java.util.ArrayList;

import app.chat.ChatFlags;

public final class ClickHandler implements View.OnClickListener {
    /**
     * 0 selects the tag branch; every other value falls to the department sheet.
     */
    public final int kind;
    public final Object source;
    /**
     * For kind 0 this is the tag text as a String; otherwise it is the ArrayList given to the
     * sheet's adapter.
     */
    public final Serializable data;
    /**
     * Read only by kind 0, as the clicked chip's LayoutViewHolder.
     */
    public final Object target;

    public ClickHandler(Object source, Serializable data, Object target, int kind) {
        this.kind = kind;
        this.source = source;
        this.data = data;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        Serializable serializable = this.data;
        Object obj = this.source;
        switch (this.kind) {
            case 0: {
                TagListAdapter adapter = (TagListAdapter) obj;
                String selected = (String) adapter.holder.host;
                String prefix = adapter.prefix;
                String str = (String) serializable;
                // The selection is stored as prefix, a space, then the tag. For example, prefix
                // "Topic" and tag "Billing" give "Topic Billing", so clicking the chip already
                // stored deselects it.
                boolean equals = selected.equals(prefix + " " + str);
                LayoutViewHolder holder = (LayoutViewHolder) this.target;
                MultiViewAdapter multiViewAdapter = adapter.holder;
                if (equals) {
                    // Deselecting stores an empty string, not null, because
                    // TagListAdapter.onBindViewHolder calls equals on host.
                    multiViewAdapter.host = "";
                    View container = holder.container;
                    container.getContext();
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setCornerRadius(ChatFlags.dpToPx(4.0F));
                    drawable.setStroke(1, Color.parseColor("#545454"));
                    container.setBackground(drawable);
                } else {
                    // Selecting replaces any earlier choice, so host holds at most one selection.
                    multiViewAdapter.host = adapter.prefix + " " + str;
                    View container = holder.container;
                    Context context = holder.itemView.getContext();
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setCornerRadius(ChatFlags.dpToPx(4.0F));
                    drawable.setColor(com.zoho.livechat.android.utils.m.g(context, R.attr.chat_accent_color));
                    container.setBackground(drawable);
                    // Only the selected style sets white text; deselecting does not set the color
                    // back, so it waits for the rebind from notifyDataSetChanged().
                    holder.titleView.setTextColor(Color.WHITE);
                }
                multiViewAdapter.notifyDataSetChanged();
                return;
            }
            default: {
                // Any kind other than 0 expects an ArticleFragment source and an ArrayList in
                // data; any other type throws ClassCastException at these casts.
                ArticleFragment articleFragment = (ArticleFragment) obj;
                FragmentActivity activity = articleFragment.getActivity();
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity, 0);
                // The dialog reads its edge-to-edge flag from the theme itself, in its constructor.
                View inflate = articleFragment.getActivity().getLayoutInflater().inflate(R.layout.siq_department_sheet, (ViewGroup) null);
                RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.siq_department_list);
                // The adapter is built with 3, and its host is a DepartmentPickAction holding this
                // handler and the dialog.
                MultiViewAdapter departmentAdapter = new MultiViewAdapter(3);
                departmentAdapter.items = (ArrayList) serializable;
                departmentAdapter.host = new DepartmentPickAction(this, bottomSheetDialog);
                articleFragment.getContext();
                recyclerView.setLayoutManager(new LinearLayoutManager(articleFragment.getContext()));
                recyclerView.setAdapter(departmentAdapter);
                recyclerView.setHasFixedSize(true);
                // Content is set before show, so the sheet opens with the list already attached.
                bottomSheetDialog.setContentView(inflate);
                bottomSheetDialog.show();
                return;
            }
        }
    }
}
