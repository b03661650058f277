/*
 * Shows one section header row with a title, an optional subtitle, an optional side mark and an
 * optional link label. The setters replace the title, subtitle or link and refresh the row.
 * getItemCount shows the row only when the section is not hidden and the title is non-empty.
 * Binding applies the showMark and enabled flags fixed at construction. A row click first notifies
 * the base adapter's listener and then routes the link scheme, if one is set.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.router.DeepLinkRouter;
import app.util2.ScreenUtil;

import au.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseSubAdapter;

import app.ad.model.SchemeInfo;

public class CollectionTitleAdapter extends BaseSubAdapter {

    private LayoutInflater inflater;

    private String title;
    private String subtitle;
    /**
     * When true, the mark is shown and the title sits 6dp from it; when false, the mark is gone
     * and the title moves to 15dp.
     */
    private boolean showMark;
    /**
     * When false, the title is drawn in the grey text color and the mark is disabled.
     */
    private boolean enabled;
    /**
     * Set only by setTitleWithLink; setTitle and setTitleAndSubtitle leave any earlier link in
     * place.
     */
    private SchemeInfo link;

    /**
     * Both flags default to true.
     */
    public CollectionTitleAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        initialize(context, true, true);
    }

    public CollectionTitleAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, boolean showMark, boolean enabled) {
        super(context, layoutHelper);
        initialize(context, showMark, enabled);
    }

    private void initialize(Context context, boolean showMark, boolean enabled) {
        inflater = LayoutInflater.from(context);
        this.showMark = showMark;
        this.enabled = enabled;
    }

    /**
     * The listener is called with onItemClick6 and a null second argument. Routing uses the same
     * non-empty-scheme test that makes allLink visible, so the link label shows exactly when a
     * click will route.
     */
    private void onItemClick(int pos, View view) {
        BaseSubAdapter.OnSubItemClickListener listener = this.onItemClickListener;
        if (listener != null) {
            listener.onItemClick6(pos, null);
        }
        if (link != null && !TextUtils.isEmpty(link.scheme)) {
            DeepLinkRouter.routeSchemeDefault(context, link);
        }
    }

    /**
     * Clears any earlier subtitle, so only the title is shown.
     */
    public void setTitle(String title) {
        this.title = title;
        this.subtitle = null;
        notifyDataSetChanged();
    }

    public void setTitleWithLink(String title, SchemeInfo link) {
        this.title = title;
        this.subtitle = null;
        this.link = link;
        notifyDataSetChanged();
    }

    public void setTitleAndSubtitle(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TitleViewHolder2 viewHolder = (TitleViewHolder2) holder;
        // The greyed styling is applied only on the disabled path.
        if (!enabled) {
            viewHolder.mark.setEnabled(false);
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_color_99));
        }

        if (showMark) {
            viewHolder.mark.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = viewHolder.titleView.getLayoutParams();
            // The margin is changed only when the title sits in a RelativeLayout; other params are
            // left as they are.
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).leftMargin = ScreenUtil.dpToPx(context, 6f);
            }
        } else {
            viewHolder.mark.setVisibility(View.GONE);

            ViewGroup.LayoutParams layoutParams = viewHolder.titleView.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).leftMargin = ScreenUtil.dpToPx(context, 15f);
            }
        }

        // A link with an empty scheme is treated like no link at all.
        if (link != null && !TextUtils.isEmpty(link.scheme)) {
            viewHolder.allLink.setVisibility(View.VISIBLE);
        } else {
            viewHolder.allLink.setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(v -> onItemClick(position, v));

        viewHolder.titleView.setText(title);
        // A null or empty subtitle hides the description view instead of showing it blank.
        if (!TextUtils.isEmpty(subtitle)) {
            viewHolder.groupDescription.setVisibility(View.VISIBLE);
            viewHolder.groupDescription.setText(subtitle);
        } else {
            viewHolder.groupDescription.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_deal_collection_category_title, parent, false);
        return new TitleViewHolder2(view);
    }

    @Override
    public int getItemCount() {
        // hidden comes from BaseSubAdapter; it takes priority over the title check.
        if (hidden) {
            return 0;
        }

        return !TextUtils.isEmpty(title) ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The single header row reports a constant view type.
        return 101;
    }

    class TitleViewHolder2 extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView allLink;
        TextView groupDescription;
        View mark;

        public TitleViewHolder2(View itemView) {
            super(itemView);

            mark = itemView.findViewById(R.id.mark);
            titleView = itemView.findViewById(androidx.media.R.id.title);
            allLink = itemView.findViewById(R.id.txt_all);
            groupDescription = itemView.findViewById(R.id.group_description);
        }
    }
}
