/*
 * Adapts the detail screen's tag sub-list to BrandTag items. It builds a title holder with margins
 * for view type 24 and an inflated tag row for type 19, and leaves every other type to
 * HotTagSubAdapter. Binding runs the parent's binding first. Then, for type 19 rows whose item
 * resolves to a BrandTag, it fills the row through the inherited bindItem.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.HotTagSubAdapter;

import display.DensityUtil;

import model.BrandTag;

class HotTagAdapter extends HotTagSubAdapter<BrandTag> {
    public HotTagAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    protected boolean showBackground() {
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // 19: 标签条目
        if (getItemViewType(position) == 19) {
            HotTagViewHolder itemHolder = (HotTagViewHolder) holder;
            // The adapter position counts the header row when header is set, so one is subtracted:
            // with a header, position 1 reads parsed item 0; without one, position 1 reads item 1.
            Object tag = getParsedItem(position - (header == null ? 0 : 1));
            // Items of any other type are left as the parent bound them.
            if (tag instanceof BrandTag) {
                BrandTag brandInfo = (BrandTag) tag;
                String title = brandInfo.getTitle();
                bindItem(brandInfo.getLogoUrl(), title, brandInfo.getViewNum(), "%s人看过", R.drawable.search_tag_brands, itemHolder);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 24: 标题，19: 标签条目
        if (viewType == 24) {
            RecyclerView.ViewHolder viewHolder = new TitleViewHolder(context, parent);
            ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
            // Margins are applied only when the title view's params already support them;
            // otherwise the params are left as they are.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) lp;
                marginLp.topMargin = DensityUtil.dp(15);
                marginLp.leftMargin = DensityUtil.dp(15);
                marginLp.rightMargin = DensityUtil.dp(15);
                marginLp.bottomMargin = DensityUtil.dp(4);
                viewHolder.itemView.setLayoutParams(marginLp);
            }
            return viewHolder;
        } else if (viewType == 19) {
            return new HotTagViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_sub_mention_item, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
