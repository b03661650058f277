/*
 * Renders a section of tag search results, optionally led by a title row taken from a MenuItem
 * header. Items may be wrapped in TypedObject: getParsedItem unwraps each one, and
 * onBindViewHolder then picks the logo, title, subtitle and default icon by the unwrapped type
 * (store, brand, activity, product, topic, price or TagInfo) and hands them to bindItem. Positions
 * shift by one whenever a header is set, so getItemCount, getItemViewType and onBindViewHolder
 * must agree on that offset. Clicks report the data index and the unwrapped object to both
 * base-class listener kinds.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.ProductBrief;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;

import app.ad.model.MenuItem;
import app.ad.model.PriceUnit;
import model.BrandTag;
import app.crypto.CountFormatter;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import store.Store;
import model.EliteActivity;
import model.TopicTag;
import model.TypedObject;

public class HotTagSubAdapter<T> extends BaseSubAdapter<T> {

    /**
     * Optional title row; when non-null it takes position 0 and every data row moves down by one.
     */
    protected MenuItem header;

    /**
     * Chooses the smaller top margin for the title row; read only in onCreateViewHolder, so it
     * affects only holders created after it changes.
     */
    private boolean compact;

    public HotTagSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemCount() {
        if (hidden) {
            return 0;
        }

        int count = 0;
        if (data != null) {
            count = data.size();
        }

        // An empty list yields no rows at all, so a header is never shown on its own; for example
        // 4 items with a header give 5 rows, and 0 items give 0.
        if (count == 0) {
            return 0;
        }
        if (header != null) {
            return count + 1;
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // 24: title row, 19: hot tag row
        if (header != null && position == 0) {
            return 24;
        }

        return 19;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 19:
                HotTagViewHolder viewHolder = new HotTagViewHolder(context, parent);
                // Side margins are given in dp and scaled by App.density, e.g. 9 dp becomes 27 px
                // at density 3; they are applied only when the inflated view has margin-capable
                // layout params.
                ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
                    margin.leftMargin = (int) (9 * App.density);
                    margin.rightMargin = (int) (9 * App.density);
                    viewHolder.itemView.setLayoutParams(margin);
                }
                return viewHolder;
            case 24:
                TitleViewHolder titleViewHolder = new TitleViewHolder(context, parent);
                layoutParams = titleViewHolder.itemView.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
                    // 16 dp above the title in compact mode, 30 dp otherwise.
                    margin.topMargin = (int)((compact ? 16 : 30) * App.density);
                    margin.leftMargin = (int) (15 * App.density);
                    margin.rightMargin = (int) (15 * App.density);
                    margin.bottomMargin = (int) (10 * App.density);
                    titleViewHolder.itemView.setLayoutParams(margin);
                }
                titleViewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                return titleViewHolder;
            default:
                // Any other view type is left to the base adapter.
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 19:
                HotTagViewHolder viewHolder = (HotTagViewHolder) holder;
                // Converts the adapter position to a data index, e.g. position 3 with a header
                // reads data index 2; this same index is what click listeners receive.
                int p = position - (header != null ? 1 : 0);
                Object obj = getParsedItem(p);
                // The unwrapped object is stored on the row view so the click handler can read it
                // back with getTag.
                viewHolder.itemView.setTag(obj);
                viewHolder.itemView.setOnClickListener(v -> onItemClick(p, viewHolder, v));

                // The backgrounds form one grouped block: the first item gets the top drawable,
                // the last the bottom one and the rest the middle one; a single item counts as
                // first because p == 0 is tested before the last-item check.
                if(showBackground()) {
                    int bgId = R.drawable.tag_search_bg2;
                    if (p == 0) {
                        bgId = R.drawable.tag_search_bg1;
                    } else if (p == data.size() - 1) {
                        bgId = R.drawable.tag_search_bg3;
                    }
                    viewHolder.itemView.setBackgroundResource(bgId);
                }

                // Reset on every bind because holders are recycled; only custom entries (id "-1")
                // of brands, activities and topic tags turn it back on.
                viewHolder.createIcon.setVisibility(View.GONE);
                if (obj instanceof Store) {
                    Store store = (Store) obj;
                    String v = "%s人参与讨论";
                    bindItem(store.getLogoUrl(), store.getName(), store.getUseNum(), v, R.drawable.search_tag_store, viewHolder);
                } else if (obj instanceof BrandTag) {
                    BrandTag brandTag = (BrandTag) obj;
                    String name = brandTag.getTitle();
                    // An id of "-1" marks a user-defined entry: it gets a fixed label and a count
                    // of -1, so bindItem shows that label without formatting.
                    if ("-1".equals(brandTag.getId())) {
                        String v = "自定义品牌";
                        bindItem(brandTag.getLogoUrl(), name, -1, v, R.drawable.search_tag_brands, viewHolder);
                        viewHolder.createIcon.setVisibility(View.VISIBLE);
                    } else {
                        String v = "%s人参与讨论";
                        bindItem(brandTag.getLogoUrl(), name, brandTag.getUseNum(), v, R.drawable.search_tag_brands, viewHolder);
                    }
                } else if (obj instanceof EliteActivity) {
                    EliteActivity eliteActivity = (EliteActivity) obj;
                    if ("-1".equals(eliteActivity.getId())) {
                        String v = "自定义话题";
                        bindItem(eliteActivity.getLogo(), eliteActivity.getTitle(), -1, v, R.drawable.search_tag_topics, viewHolder);
                        viewHolder.createIcon.setVisibility(View.VISIBLE);
                    } else {
                        String v = "%s人参与讨论";
                        bindItem(eliteActivity.getLogo(), eliteActivity.getTitle(), eliteActivity.getUseNum(), v, R.drawable.search_tag_topics, viewHolder);
                    }
                } else if (obj instanceof ProductBrief) {
                    ProductBrief product = (ProductBrief) obj;
                    if ("-1".equals(product.getId())) {
                        String v = "自定义商品";
                        // Products pass an empty logo URL and, unlike custom brands and topics,
                        // never show the create icon.
                        bindItem("", product.getName(),-1, v, R.drawable.search_tag_goods, viewHolder);
                    } else {
                        String v = "%s人参与讨论";
                        bindItem("", product.getName(), product.getUseNum(), v, R.drawable.search_tag_goods, viewHolder);
                    }
                } else if (obj instanceof TopicTag) {
                    TopicTag topicTag = (TopicTag) obj;
                    if ("-1".equals(topicTag.getId())) {
                        String v = "自定义话题";
                        bindItem(topicTag.getLogoUrl(), topicTag.getTitle(), -1, v, R.drawable.search_tag_topics, viewHolder);
                        viewHolder.createIcon.setVisibility(View.VISIBLE);
                    } else {
                        String v = "%s人参与讨论";
                        bindItem(topicTag.getLogoUrl(), topicTag.getTitle(), topicTag.getUseNum(), v, R.drawable.search_tag_topics, viewHolder);
                    }
                } else if (obj instanceof PriceUnit) {
                    PriceUnit price = (PriceUnit) obj;
                    // An empty subtitle together with a count of -1 makes bindItem hide the
                    // subtitle line for price rows.
                    String v = "";
                    bindItem(price.getLogoUrl(), price.getTitle(), -1, v, R.drawable.search_tag_price, viewHolder);
                } else if (obj instanceof model.TagInfo) {
                    // The tags of the tag search and the hot tags (TagItem): their title and how many joined
                    model.TagInfo tag = (model.TagInfo) obj;
                    bindItem("", tag.getDisplayTitle(), tag.getJoinNum(), "%s人参与讨论", R.drawable.search_tag_topics, viewHolder);
                }
                break;
            case 24:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                // The icon is set or hidden on every bind because a recycled title holder may
                // still carry an earlier header's icon.
                if (header != null) {
                    if (header.resId > 0) {
                        titleViewHolder.icon.setVisibility(View.VISIBLE);
                        titleViewHolder.icon.setImageResource(header.resId);
                    } else {
                        titleViewHolder.icon.setVisibility(View.GONE);
                    }
                    titleViewHolder.title.setText(header.text);
                } else {
                    titleViewHolder.title.setCompoundDrawables(null, null, null, null);
                    titleViewHolder.title.setText("");
                }
                break;
        }
    }

    /**
     * Subclasses can return false to keep the background from the row layout instead of the
     * grouped drawables.
     */
    protected boolean showBackground(){
        return true;
    }

    /**
     * Notifies each listener kind that is set; both get the data index and the unwrapped object
     * from the view tag, and the second also gets the row view.
     */
    private void onItemClick(int position, HotTagViewHolder hotTagViewHolder, View v) {
        if (this.onItemClickListener != null) {
            this.onItemClickListener.onItemClick6(position, v.getTag());
        }
        if (this.onItemClick2Listener != null) {
            this.onItemClick2Listener.onItemClick2(position, v.getTag(), hotTagViewHolder.itemView);
        }
    }

    /**
     * TypedObject items are replaced by their parsed payload and anything else is returned as it
     * is, so the type checks in onBindViewHolder see the model class itself.
     */
    protected Object getParsedItem(int position){
        T t = data.get(position);
        Object obj = t;

        if (t instanceof TypedObject) {
            TypedObject typedObject = (TypedObject) t;
            obj = typedObject.getParsedObject();
        }
        return obj;
    }

    protected void bindItem(String logoUrl, String title, int useNum, String t, @DrawableRes int defResId, HotTagViewHolder hotTagViewHolder) {
        // The logo URL is rewritten by ImageUrlUtils.buildUrlForSize with 320 and 1, then loaded
        // into the image view together with the per-type drawable defResId.
        String url = ImageUrlUtils.buildUrlForSize(logoUrl, 320, 1);
        GlideImageUtils.displayForContext(context, defResId, hotTagViewHolder.image,url);

        hotTagViewHolder.title.setText(title);

        // Counts of 0 and 1 are raised to 2 while -1 passes through as "no count"; e.g. useNum 1
        // becomes 2, and the formatted 2 fills the %s slot.
        if(useNum > -1 && useNum < 2){
            useNum = 2;
        }

        // Only a positive count is formatted into t; with -1 the text is shown as given, which is
        // why the custom labels carry no %s.
        if (useNum > 0) {
            t = String.format(t, CountFormatter.formatCount(useNum));
        }
        hotTagViewHolder.subtitle.setText(t);
        // Hidden for empty text, as on price rows, so no blank line takes up space.
        hotTagViewHolder.subtitle.setVisibility(TextUtils.isEmpty(t) ? View.GONE : View.VISIBLE);
    }

    public MenuItem getHeader() {
        return header;
    }

    /** Without the header (false) the list starts with its first item; setHeader puts one back. */
    public void setHeaderEnabled(boolean enabled) {
        if (!enabled) {
            header = null;
        }
    }

    /**
     * Does not notify the adapter; the row count and the title row change only after the list is
     * refreshed.
     */
    public void setHeader(MenuItem header) {
        this.header = header;
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public ImageView icon;

        public TitleViewHolder(Context context, ViewGroup parent) {
            // Both holder classes accept either a parent, inflating their default layout, or a
            // ready view, so a subclass can supply another layout that uses the same view ids.
            this(LayoutInflater.from(context).inflate(R.layout.listitem_sub_search_tag_title, parent, false));
        }

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
            icon = itemView.findViewById(R.id.item_icon);
        }
    }


    public static class HotTagViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public TextView subtitle;

        public ImageView image;

        public View createIcon;

        public HotTagViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.listitem_sub_tag_item, parent, false));
        }

        public HotTagViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            image = itemView.findViewById(R.id.image);
            createIcon = itemView.findViewById(R.id.create_icon);
        }
    }
}
