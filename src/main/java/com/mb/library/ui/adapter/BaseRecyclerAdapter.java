/*
 * Supplies a vlayout section made of an optional header row, the data rows and at most one footer
 * row, with item layout, holder creation and binding left to subclasses. getItemCount and
 * getItemViewType apply the same footer condition (footerEnabled, an enabled footerCallback, or
 * productMoreEnabled), so the footer is always the last position. onCreateViewHolder builds a
 * holder for the type chosen, and onBindViewHolder moves item positions back past the header
 * before calling bindItemViewHolder. Binding the footer calls loadMoreCallback when footerEnabled
 * is set, which drives paging. Footer text, colour, background and mode come from static fields
 * that every instance shares.
 */
package com.mb.library.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.widget.DmFooterLoadView;
import com.mb.library.ui.widget.FooterLoadView;
import com.mb.library.ui.widget.LoadMoreFooter;

import app.ui.ActionCallback;

import app.callback.PageChangeListener;

import java.util.ArrayList;
import java.util.List;

import app.util2.ScreenUtil;

public abstract class BaseRecyclerAdapter<T> extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    /**
     * Kept by reference, not copied: getItemCount reads its size on each call, so rows added to
     * the caller's list appear after a notify.
     */
    protected ArrayList<T> data;
    /** Older names kept for adapters written against the earlier API: the same context and list as above. */
    protected Context mContext;
    /**
     * Holds the same list object as data from the constructor on, but the two are separate fields,
     * so reassigning one later leaves the other pointing at the old list.
     */
    protected ArrayList<T> mDatas;
    /** Older API: set by subclasses that count and bind their own load-more footer. */
    protected boolean mCanLoadMore;
    /**
     * Stays null until setLayoutHelper is called; onCreateLayoutHelper hands it back unchanged.
     */
    private LayoutHelper layoutHelper = null;

    protected View headerView;
    /**
     * Header is only ever position 0 and footer only ever the last position; every other position
     * is an item.
     */
    private final static int TYPE_HEADER = 0;
    private final static int TYPE_ITEM = 1;//Item元素数据
    private final static int TYPE_FOOTER = 2;//列表底部
    /**
     * Adds the footer row to the count, and makes every bind of that row call loadMoreCallback.
     */
    protected boolean footerEnabled;
    protected LayoutInflater layoutInflater;
    /** Older names for adapters written against the earlier API: the inflater, and the shared image loader with default options. */
    protected LayoutInflater mInflater;
    protected com.nostra13.universalimageloader.core.ImageLoader mImageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    protected com.nostra13.universalimageloader.core.DisplayImageOptions options =
            new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * The footer row counts for footerCallback only when footerCallback is non-null and this flag
     * is true.
     */
    protected boolean footerCallbackEnabled;
    protected LoadMoreFooter footerCallback;

    /**
     * Adds a footer row that shows the product-more view while the load-more view is hidden.
     */
    protected boolean productMoreEnabled;

    protected ActionCallback loadMoreCallback;
    protected AdapterView.OnItemClickListener onItemClickListener;
    /** Older name of onItemClickListener; setOnItemClickListener sets both. */
    protected AdapterView.OnItemClickListener mItemClickListener;
    protected AdapterView.OnItemLongClickListener onLongClickListener;
    protected PageChangeListener trackerListener;

    public BaseRecyclerAdapter(Context context, ArrayList<T> data) {
        this.context = context;
        this.data = data;
        this.mContext = context;
        this.mDatas = data;
        initInflater();
    }

    /**
     * These statics are shared by every adapter instance. MoreFooterViewHolder reads them in its
     * constructor, so a change reaches only footer holders created after it, except footerText,
     * which is applied again at bind in mode 2.
     */
    @DrawableRes
    static int defaultBackgroundRes = R.color.white;
    static String footerText;
    static String productFooterText;
    static ColorStateList defaultTextColor = ColorStateList.valueOf(Color.BLACK);
    protected static int defaultMode = 2;

    private static class MoreFooterViewHolder extends RecyclerView.ViewHolder {
        public DmFooterLoadView loadMoreView;
        public LinearLayout moreView;

        public LinearLayout productMoreView;
        public TextView productMoreText;

        public MoreFooterViewHolder(View view) {
            super(view);

            loadMoreView = view.findViewById(R.id.list_footer);
            moreView = view.findViewById(R.id.more_view);
            // Adds 64dp of bottom padding, converted to pixels for the device's density.
            moreView.setPadding(0, 0, 0, ScreenUtil.dpToPx(view.getContext(), 64.0f));

            productMoreView = view.findViewById(R.id.product_more_view);
            productMoreText = view.findViewById(R.id.product_more_view_text);
            if (productFooterText != null) {
                productMoreText.setText(productFooterText);
            }

            if (footerText != null) {
                loadMoreView.setText(footerText);
            }
            if (defaultTextColor != null) {
                loadMoreView.setTextColor(defaultTextColor);
            }
            loadMoreView.setBackgroundResource(defaultBackgroundRes);
            loadMoreView.setMode(defaultMode);
        }
    }

    public static class DefViewHolder extends RecyclerView.ViewHolder {
        public DefViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemCount() {
        // Example: a header, three data items and footerEnabled give 1 + 1 + 3 = 5; a null list
        // counts as no items.
        int count = 0;

        if (headerView != null) {
            count++;
        }
        if (footerEnabled || (footerCallback != null && footerCallbackEnabled)||productMoreEnabled) {
            count++;
        }
        if (data != null) {
            count += data.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_ITEM;
        // The header test runs first. With a header, a footer and no data, the count is 2:
        // position 0 is the header and position 1 the footer. With no header and no data but a
        // footer, the count is 1 and position 0 is the footer.
        if (position == 0 && headerView != null) {
            viewType = TYPE_HEADER;
        } else if (position == getItemCount() - 1 && (footerEnabled || (footerCallback != null && footerCallbackEnabled) || productMoreEnabled)) {
            viewType = TYPE_FOOTER;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_ITEM:
                // Subtracting one when there is a header gives the subclass an index into data; in
                // the five-row example, positions 1–3 bind as 0–2.
                bindItemViewHolder(holder, position - (headerView != null ? 1 : 0));
                break;
            case TYPE_FOOTER:
                // Runs on every bind of the footer row, not once per page, so each rebind asks for
                // another load.
                if (footerEnabled && loadMoreCallback != null) {
                    loadMoreCallback.onLoadMore();
                }
                try {
                    // Only a subclass that overrides onCreateViewHolder produces this holder type;
                    // here footerCallback binds it.
                    if (holder instanceof FooterLoadView.CustomFooterViewHolder) {
                        FooterLoadView.CustomFooterViewHolder ll = (FooterLoadView.CustomFooterViewHolder) holder;
                        if (footerCallback != null) {
                            footerCallback.bindView(ll);
                        }
                    } else if (holder instanceof MoreFooterViewHolder) {
                        MoreFooterViewHolder ll = (MoreFooterViewHolder) holder;
                        ll.loadMoreView.setVisibility(View.VISIBLE);
                        if (footerEnabled) {
                            // In mode 5, a tap anywhere on the footer row calls onFooterClick,
                            // which asks loadMoreCallback for the next load.
                            if (ll.loadMoreView.getMode() == 5) {
                                ll.itemView.setOnClickListener(this::onFooterClick);
                            } else if (ll.loadMoreView.getMode() == 2) {
                                if (footerText != null) {
                                    ll.loadMoreView.setText(footerText);
                                }
                            }
                        } else {
                            // The footer is counted only for footerCallback or product-more, so
                            // the load-more view is set to mode 1 and hidden. The product-more row
                            // is shown, and takes onClickListener if one was set.
                            ll.loadMoreView.setMode(1);
                            ll.loadMoreView.setVisibility(View.GONE);

                            if (productMoreEnabled) {
                                if (onClickListener != null) {
                                    ll.productMoreView.setOnClickListener(onClickListener);
                                }
                                ll.productMoreView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while binding the footer is printed and dropped, so the rest
                    // of the list still binds.
                    e.printStackTrace();
                }
                break;
        }
    }

    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM:
                // Item rows inflate the subclass's layout with the parent but without attaching to
                // it, then the subclass wraps the view in its holder.
                View view = layoutInflater.inflate(getItemLayoutRes(), parent, false);
                return createItemViewHolder(view);
            case TYPE_FOOTER:
                View footer = layoutInflater.inflate(R.layout.abs_list_footer, parent, false);
                return new MoreFooterViewHolder(footer);
            case TYPE_HEADER:
                return new RecyclerView.ViewHolder(headerView) {
                };

        }
        // A view type not listed above gets an empty, zero-height placeholder holder.
        try {
            View v = new View(context);
            v.setMinimumHeight(0);
            return new DefViewHolder(v);
        } catch (Exception e) {
            e.printStackTrace();
            View v = new View(context);
            v.setMinimumHeight(0);
            return new DefViewHolder(v);
        }
    }

    protected abstract int getItemLayoutRes();

    protected abstract RecyclerView.ViewHolder createItemViewHolder(View view);

    private void onFooterClick(View v) {
        if (loadMoreCallback != null) {
            loadMoreCallback.onLoadMore();
        }
    }

    private void initInflater() {
        layoutInflater = LayoutInflater.from(context);
        // The older name points at the same inflater, so both names inflate with this context.
        mInflater = layoutInflater;
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int type) {
        super.onBindViewHolderWithOffset(holder, position, type);
    }

    @Override
    protected void onBindViewHolderWithOffset(@NonNull RecyclerView.ViewHolder holder, int fixedPosition, int realPosition, List<Object> payloads) {
        super.onBindViewHolderWithOffset(holder, fixedPosition, realPosition, payloads);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public boolean hasHeader() {
        return this.headerView != null;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public boolean isFooterEnabled() {
        return footerEnabled;
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    public void setLayoutHelper(LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
    }

    public void setFooterText(String text) {
        // Static, so it changes the footer text for every adapter instance, not only this one.
        BaseRecyclerAdapter.footerText = text;
    }

    /** Older API: turns the subclass's own load-more footer on or off. */
    public void canLoadMore(boolean canLoadMore) {
        this.mCanLoadMore = canLoadMore;
    }

    public void setLoadMoreCallback(ActionCallback loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }

    /** The older screens' load-more listener: called where the load-more callback is. */
    public void setLoadMoreListener(RecyclerAdapterListener listener) {
        // Wraps the older listener so it is called wherever loadMoreCallback is; passing null
        // clears the callback.
        setLoadMoreCallback(listener == null ? null : new ActionCallback() {
            @Override
            public void onLoadMore() {
                listener.onLoadMore();
            }
        });
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // Sets both names so subclasses that read either field get the same listener.
        this.mItemClickListener = onItemClickListener;
    }

    public void setOnLongClickListener(AdapterView.OnItemLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    protected View.OnClickListener onClickListener;
    public void setOnClickListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    public void setTrackerListener(PageChangeListener trackerListener) {
        this.trackerListener = trackerListener;
    }
}
