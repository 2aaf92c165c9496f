/*
 * Holds a knowledge base resource row's title, view count, thumbnail and select handler, and
 * formats the view count text.
 */
package app.chat.ui2;

import android.view.View;
import android.widget.ImageView;
import com.obtarix.routemap.R;

import com.zoho.livechat.android.modules.common.ui.views.MobilistenTextView;
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource;

import app.knowledgebase.ui.ResourceSelectHandler;
import androidx.recyclerview.widget.RecyclerView;

public final class ResourceViewHolder extends RecyclerView.ViewHolder {
    public MobilistenTextView titleView;
    public MobilistenTextView viewCountView;
    public ImageView thumbnailView;
    public ResourceSelectHandler resourceBinding;

    public ResourceViewHolder(View view) {
        super(view);
    }

    /**
     * viewCountView must already be assigned before this is called.
     */
    public final void bindViewCount(SalesIQResource.Data data) {
        // Null stats leave the text as it was. Example: viewed 5 formats kb_views_many with 5,
        // viewed 1 formats kb_views_one, and 0 or less shows kb_views_none.
        if (data.getStats() != null) {
            this.viewCountView.setText(data.getStats().getViewed() > 1 ? String.format(this.viewCountView.getContext().getString(R.string.kb_views_many), new Object[]{Integer.valueOf(data.getStats().getViewed())}) : data.getStats().getViewed() == 1 ? String.format(this.viewCountView.getContext().getString(R.string.kb_views_one), new Object[]{Integer.valueOf(data.getStats().getViewed())}) : this.viewCountView.getContext().getString(R.string.kb_views_none));
        }
    }
}
