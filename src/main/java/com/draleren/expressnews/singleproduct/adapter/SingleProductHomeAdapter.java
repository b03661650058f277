/*
 * Builds the single-product home feed as one vertical list with four blocks in order: an optional
 * category strip, the server feed sections, a title row, and the recommended products.
 * getItemViewType walks those blocks to turn a position into a numeric view type,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder sends each type to a bind
 * method that subtracts the rows above its block to find its index in the backing list. The
 * setters replace the backing lists and notify the list. setFeedItems also clears all exposure
 * state and restarts the one-second timer whose count feeds the content-aggregate rows. For the
 * horizontal personalized and topic rows, scroll listeners build exposure records that are queued
 * in logs and sent by uploadRecords, while click handlers log an analytics label and open another
 * screen.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.ui.widget.CustomHorizontalRecyclerView;
import com.mb.library.ui.widget.CustomItemDecoration;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.singleproduct.BrandStoreCategoryListActivity;
import com.draleren.expressnews.singleproduct.SPContentListActivity;
import com.draleren.expressnews.singleproduct.SPTagActivity;

import app.callback3.ActionHandler;
import app.model4.AggregateGroup;
import app.model4.Category;
import app.model4.HomePageData;
import app.model4.ProductDetail2;
import app.model4.SubjectInfo;
import app.model4.TagGroup;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.router.DeepLinkRouter;
import app.util.TextWidthUtils;
import app.util2.ChannelUtils;
import app.util2.RecyclerUtils;
import apilog.LogUploader;
import app.format.DateFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * The host must call setSortViewOnClickListener before the sort control, the preference buttons or
 * the strip categories are tapped, because those handlers call sortListener directly.
 */
public class SingleProductHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Pixel size of the pad15 dimension, read once in the constructor and handed to each
     * SPRecycleAndMoreViewHolder created in onCreateViewHolder.
     */
    private final int padding;
    /**
     * In hot sort, a product's view count must be strictly greater than this value before the
     * interest line is shown.
     */
    private final int threshold; // 展示兴趣人数的阈值
    /**
     * Both are set together by setSortOrder. sortType decides what the recommended rows show under
     * the store: "hot" shows the interest count, "new" shows the publish time, and any other value
     * hides the line. sortOrder is the label drawn on the title row.
     */
    private String sortType = "";
    private String sortOrder = "";
    /**
     * Refilled on each setCategories. A non-empty list adds exactly one strip row at position 0,
     * which shifts every later row down by one.
     */
    private final List<Category> categories = new ArrayList<>();
    /**
     * Sections kept after setFeedItems filters the server list. Each kept section takes one row,
     * directly after the strip.
     */
    private final ArrayList<HomePageData> feedItems = new ArrayList<>();

    /**
     * Viewed products shown in the seen section. setViewedSpList replaces it by reference.
     * setFeedItems also reads it, so a seen section is kept only if this list is non-empty when
     * the feed is set.
     */
    private ArrayList<ProductDetail2> seenSpLits = new ArrayList<>();

    /**
     * Products below the title row. setRecommendList replaces them and appendRecommendList adds to
     * the end.
     */
    private final ArrayList<ProductDetail2> recommendList = new ArrayList<>();
    /**
     * spIds from the personalized section, rebuilt by each setFeedItems and sent as a comma-joined
     * string when the like list is opened from that section.
     */
    private final ArrayList<String> likedIds = new ArrayList<>();
    /**
     * Experiment config. It is handed to the personalized horizontal adapter, put into
     * personalized exposure records and passed along when a recommended product is opened.
     */
    private ExperimentConfig abTest;
    private ActionHandler slideBackListener;
    /**
     * Seconds the list has been on the window since the last setFeedItems, advanced by timer and
     * passed to the content-aggregate list adapter on bind.
     */
    private int count = 0;
    /**
     * These four hold edge indexes from the previous onScrolled call and are compared with the new
     * values, so a record is only made when an edge moves. They are adapter fields shared by every
     * horizontal list this adapter binds, not kept per row.
     */
    private int firstVisibleIndex;
    private int lastVisibleIndex;
    private int lastHalf;
    private int lastFirstHalf;
    /**
     * windowTimer's timer() returns this field, so it always works on whichever timer setFeedItems
     * created last.
     */
    private CountDownTimer timer;  //定时器，用于统计被曝光的时长
    /**
     * Only its emptiness is read, to choose the icon of the preference buttons.
     */
    private StringBuffer filterString;  //保存过滤筛选的文字内容
    /**
     * Receives sort, preference and category taps; the handlers call it without a null check.
     */
    private SortFilterListener sortListener;

    /**
     * Set by setFeedItems and cleared by the first bindPersonalized that follows, which scrolls
     * that row back to its first product; no other bind reads it.
     */
    private boolean isRefreshData = false;

    /**
     * First record of the last batch sent, kept so uploadRecords can skip a batch that starts with
     * the same record.
     */
    private DealImpLogBean lastLog;

    /**
     * Records ready to send. queueSpExposure and promotePendingRecord fill it and uploadRecords
     * empties it.
     */
    private final List<DealImpLogBean> logs = new ArrayList<>();
    /**
     * Records for items that became fully visible at one edge of a horizontal list, waiting for
     * promotePendingRecord. putPendingRecord stores them by the bean's id, and
     * promotePendingRecord looks them up and removes them by spId.
     */
    private final HashMap<String, DealImpLogBean> activeLogs = new HashMap<>();
    /**
     * spIds already placed in logs since the last setFeedItems, so each product gets at most one
     * record per refresh, whichever path produced it.
     */
    private final List<String> reportedIds = new ArrayList<>();

    /**
     * Carries the discount-line pairing result from one recommended row to the next row bound; see
     * bindProductItem.
     */
    boolean discountShown = false;

    /**
     * Reads the padding and the interest threshold once. No timer exists until the first
     * setFeedItems, so count stays 0 until then.
     */
    public SingleProductHomeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        padding = context.getResources().getDimensionPixelOffset(R.dimen.pad15);
        threshold = SharedSettings.getInterestNumShowThreshold(context);

    }

    /**
     * Stops the exposure timer while the list is off the window and starts it again when the
     * list comes back.
     */
    private final WindowTimer windowTimer = new WindowTimer() {
        @Override
        protected CountDownTimer timer() {
            return timer;
        }
    };

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Hands the list to windowTimer so it can follow window attach and detach;
        // onDetachedFromRecyclerView undoes this.
        windowTimer.attach(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        windowTimer.detach(recyclerView);
    }

    @Override
    public int getItemCount() {
        int count = categories.size() > 0 ? 1 : 0;
        count += feedItems.size() > 0 ? feedItems.size() : 0;
        count += 1; // 推荐标题栏
        count += recommendList.size() > 0 ? recommendList.size() : 0;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // base ends as the position of the title row. With a strip, 3 sections and 4 products,
        // position 0 is 500, positions 1 to 3 are sections, base becomes 4 so position 4 is 510,
        // and positions 5 to 8 are 511.
        int base = 0;
        if (categories.size() > 0) {
            base = 1;
            if (position == 0) {
                return 500;
            }
        }

        if (feedItems.size() > 0) {
            base += feedItems.size();
            // base minus the section count is the first section position. With the strip present,
            // position 2 maps to feedItems index 1.
            if (position >= base - feedItems.size() && position < base) {
                HomePageData item = feedItems.get(position - (base - feedItems.size()));
                // A null section, like an unknown type string, returns 0. onCreateViewHolder turns
                // 0 into an empty view and onBindViewHolder binds nothing for it.
                if (item == null) {
                    return 0;
                }
                String type = item.getType();
                // Hot topic and plain subject sections share type 501; bindSubject tells them
                // apart again by the type string.
                if ("subject".equals(type) || "hotSingleProduct".equals(type)) {
                    return 501;
                }
                if ("soaring".equals(type)) {
                    return 512;
                } else if ("contentPostAgg".equals(type)) {
                    return 504;
                } else if ("contentAgg".equals(type)) {
                    return 503;
                } else if ("tagAgg".equals(type)) {
                    return 502;
                } else if ("hotBrand".equals(type)) {
                    return 507;
                } else if ("hotStore".equals(type)) {
                    return 508;
                } else if ("hotCategory".equals(type)) {
                    return 509;
                } else if ("seen".equals(type)) {
                    return 505;
                } else if ("personalized".equals(type)) {
                    return 506;
                } else {
                    return 0;
                }
            }
        }

        if (position == base) {
            return 510;
        }

        // The upper bound keeps a position past the end from being typed as a product.
        if (position > base && position < getItemCount()) {
            return 511;
        }

        return 0;
    }

    public void setCategories(List<Category> list) {
        // Emptiness is compared before the copy, so the notify below can tell whether the strip
        // row count changed.
        boolean rowChanges = this.categories.isEmpty() != list.isEmpty();
        this.categories.clear();
        this.categories.addAll(list);
        // Makes the next bindQuickHotCategories scroll the strip back to its first category.
        scrollToStart = true;
        // Only notifies a change at 0, unless the strip row appears or disappears because the list
        // turns empty or non-empty: then every row below it moves.
        if (rowChanges) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(0);
        }
    }

    public void setSortOrder(String type, String name) {
        sortType = type;
        sortOrder = name;
        // getFeedItemCount equals the title row position, so only the title row is rebound to show
        // the new order.
        notifyItemChanged(getFeedItemCount());
    }

    public void setFeedItems(ArrayList<HomePageData> pageItems) {
        // Every exposure list is also cleared, so products reported for the earlier feed can be
        // reported again.
        this.feedItems.clear();
        likedIds.clear();
        isRefreshData = true;
        logs.clear();
        activeLogs.clear();
        reportedIds.clear();

        for (HomePageData feedItem : pageItems) {
            // A seen section is dropped while seenSpLits is empty. Calling setViewedSpList later
            // does not bring it back until the next setFeedItems.
            if ("seen".equals(feedItem.getType())) {
                if (seenSpLits != null && seenSpLits.size() > 0) {
                    this.feedItems.add(feedItem);
                }
            } else if ("personalized".equals(feedItem.getType())) {
                // A personalized section is kept only with a non-empty product list, and only then
                // do its spIds go into likedIds.
                if (feedItem.getPersonalized() != null && feedItem.getPersonalized().spList != null && feedItem.getPersonalized().spList.size() > 0) {
                    this.feedItems.add(feedItem);
                    for (ProductDetail2 item : feedItem.getPersonalized().spList) {
                        likedIds.add(item.spId);
                    }
                }
            } else {
                this.feedItems.add(feedItem);
            }
        }

        count = 0;
        // The old timer is finished and then cancelled before it is replaced, so it stops
        // advancing count; count itself was reset just above.
        if (timer != null) {
            timer.onFinish();
            timer.cancel();
        }
        // Ticks once per second for up to 365 days, which in practice means it runs until the next
        // refresh replaces it or the list leaves the window.
        timer = new CountDownTimer(365 * 24 * 60 * 60 * 1000L, 1000L) {
            @Override
            public void onTick(long l) {
                count++;
            }

            @Override
            public void onFinish() {

            }
        };

        // count is already 0 at this point, so rows bound after the notify below start from the
        // new value.
        timer.start();
        notifyDataSetChanged();
    }

    public void setRecommendList(ArrayList<ProductDetail2> list) {
        // A null list still clears the products and notifies. A non-null list goes through
        // appendRecommendList, which does the one notify.
        recommendList.clear();
        if (list != null) {
            appendRecommendList(list);
        } else {
            notifyDataSetChanged();
        }
    }

    public void appendRecommendList(ArrayList<ProductDetail2> list) {
        // Existing products keep their positions, but the whole list is notified.
        recommendList.addAll(list);
        notifyDataSetChanged();
    }

    public void setFilterText(StringBuffer test) {
        this.filterString = test;
        notifyDataSetChanged();
    }

    public void setViewedSpList(ArrayList<ProductDetail2> viewedList) {
        // Stored by reference, so later changes to the caller's list show up the next time the
        // seen row is bound.
        this.seenSpLits = viewedList;
        notifyDataSetChanged();
    }

    /**
     * Holder for type 0: a bare View, so null or unknown sections have an empty row and bind
     * nothing.
     */
    public static class NullViewHolder extends RecyclerView.ViewHolder {
        public NullViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Six section types share the tag-style holder and their bind methods pick the content.
        // Hot topic and trending share the subject holder. Seen and personalized share the detail
        // holder but pass different list types.
        switch (viewType) {
            case 500:
                viewHolder = new QuickHotNewViewHolder(inflater.inflate(R.layout.item_recommend_subject_first, parent, false));
                break;
            case 502:
            case 503:
            case 504:
            case 507:
            case 508:
            case 509:
                viewHolder = new SPRecycleAndMoreViewHolder(context, inflater.inflate(R.layout.item_sp_recycle_and_more, parent, false), padding);
                break;

            case 501:
            case 512:
                viewHolder = new SubjectViewHolder(inflater.inflate(R.layout.item_single_product_recommend_subject, parent, false));
                break;
            case 511:
                viewHolder = new SingleProductItemViewHolder(inflater.inflate(R.layout.item_single_product_recommend, parent, false));
                break;

            case 505:
                viewHolder = new SpDetailItemViewHolder(inflater.inflate(R.layout.item_sp_detail_product_each, parent, false), context, null, "type_new");
                break;
            case 506:
                viewHolder = new SpDetailItemViewHolder(inflater.inflate(R.layout.item_sp_detail_product_each, parent, false), context, null, "type_like");
                break;
            case 510:
                viewHolder = new RecommendTitleViewHolder(inflater.inflate(R.layout.item_single_product_title, parent, false));
                break;
            default:
                viewHolder = new NullViewHolder(new View(context));
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from position, so each cast below assumes the holder was built
        // for the type found at this position. Type 0 matches no branch.
        int type = getItemViewType(position);

        if (type == 500) {
            QuickHotNewViewHolder quickHotNewItemHolder = (QuickHotNewViewHolder) holder;
            bindQuickHotCategories(quickHotNewItemHolder);
        } else if (type == 501) {
            SubjectViewHolder viewHolder = (SubjectViewHolder) holder;
            bindSubject(viewHolder, position);
        } else if (type == 512) {
            SubjectViewHolder viewHolder = (SubjectViewHolder) holder;
            bindSubject(viewHolder, position);
        } else if (type == 502) {
            SPRecycleAndMoreViewHolder itemHolder = (SPRecycleAndMoreViewHolder) holder;
            bindHotCategory(itemHolder, position, "tag");
        } else if (type == 507) {
            SPRecycleAndMoreViewHolder itemHolder = (SPRecycleAndMoreViewHolder) holder;
            bindHotCategory(itemHolder, position, "hotBrand");
        } else if (type == 509) {
            SPRecycleAndMoreViewHolder itemHolder = (SPRecycleAndMoreViewHolder) holder;
            bindHotCategory(itemHolder, position, "hotCategory");
        } else if (type == 508) {
            SPRecycleAndMoreViewHolder itemHolder = (SPRecycleAndMoreViewHolder) holder;
            bindHotCategory(itemHolder, position, "hotStore");
        } else if (type == 503) {
            SPRecycleAndMoreViewHolder itemHolder = (SPRecycleAndMoreViewHolder) holder;
            bindContentAgg(itemHolder, position);
        } else if (type == 504) {
            SPRecycleAndMoreViewHolder itemHolder = (SPRecycleAndMoreViewHolder) holder;
            bindContentPostAgg(itemHolder, position);
        } else if (type == 505) {
            SpDetailItemViewHolder itemHolder = (SpDetailItemViewHolder) holder;
            bindViewedSp(itemHolder, position);
        } else if (type == 506) {
            SpDetailItemViewHolder itemHolder = (SpDetailItemViewHolder) holder;
            bindPersonalized(itemHolder, position);
        } else if (type == 510) {
            RecommendTitleViewHolder itemHolder = (RecommendTitleViewHolder) holder;
            bindRecommendTitle(itemHolder);
        } else if (type == 511) {
            SingleProductItemViewHolder itemHolder = (SingleProductItemViewHolder) holder;
            bindProductItem(itemHolder, position);
        }
    }

    private void bindPersonalized(SpDetailItemViewHolder holder, int position) {

        // The gap is hidden only at adapter position 1, which is the first section when the strip
        // is present.
        if (position == 1) {
            holder.gapView.setVisibility(View.GONE);
        } else {
            holder.gapView.setVisibility(View.VISIBLE);
        }

        // Removes the strip row from the position to get the feedItems index.
        position = categories.size() > 0 ? position - 1 : position;

        SubjectInfo item = feedItems.get(position).getPersonalized();
        if (item == null) {
            return;
        }

        holder.titleView.setText(item.getTitle());
        bindPreferenceButton(holder.filterView, "h");
        holder.titleLayout.setOnClickListener(this::onPersonalizedTitleClick);
        ArrayList<ProductDetail2> list = item.spList;

        // Clearing first keeps one listener on a recycled holder; otherwise each rebind would add
        // another listener reporting the same scrolls.
        holder.recyclerView.clearOnScrollListeners();
        holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //首先判断当前的状态是不是停止了滑动，有两个状态，idle和dragging，
                // 一个是滑动了，但是手指离开了屏幕，一个用手惯性滑动了，我们这里适合的是停止滑动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops, every fully visible product is queued at once and the
                    // whole logs list is sent. This path skips the one-second wait that the
                    // onScrolled path uses, and it runs only when ChannelUtils.isBelvonorChannel
                    // is true.
                    if (context != null && ChannelUtils.isBelvonorChannel(context)) {
                        //在idle时，取第一个和最后一个完全可见项，取个整数范围，上报所有的信息
                        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int first = manager.findFirstCompletelyVisibleItemPosition();
                            int last = manager.findLastCompletelyVisibleItemPosition();
                            first = Math.max(0, first);
                            // Clamps the range. A first value of -1 (nothing fully visible)
                            // becomes 0 and last is capped at the list end. If last is still -1,
                            // the loop does not run.
                            last = Math.min(last, list.size() - 1);
                            for (int i = first; i <= last; i++) {
                                ProductDetail2 p = list.get(i);
                                if (p != null) {
                                    // Records use 1-based positions, so the product at index 2 is
                                    // reported as 3.
                                    queueSpExposure(i + 1, p.spId, "personalizedsp", p.dealId);
                                }
                            }
                            uploadRecords(logs);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (context != null && ChannelUtils.isBelvonorChannel(context)) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (manager == null) {
                        return;
                    }
                    int firstVisibleItem = manager.findFirstVisibleItemPosition();
                    int lastVisibleItem = manager.findLastVisibleItemPosition();
                    int firstVisibleItemHalf = manager.findFirstCompletelyVisibleItemPosition();
                    int lastVisibleItemHalf = manager.findLastCompletelyVisibleItemPosition();
                    // With no fully visible item there is no stable edge to compare, so nothing is
                    // tracked for this scroll step.
                    if (lastVisibleItemHalf < 0) {
                        return;
                    }
                    //===================根据水平方向滑动来统计========================
                    if (dx > 0) {
                        //向左滑动,一半之上算曝光
                        //之前的最后一个已经不在显示区域，可以把它作为已经看到了,同时用新的最后一个来替换
                        if (lastHalf != lastVisibleItemHalf) {
                            // The newly fully visible last item starts a pending record with the
                            // current time. Later, when that item becomes the first partly visible
                            // one, promotePendingRecord moves it into logs only if 1000 ms have
                            // passed. For example, a record created at t and promoted at t+1500 ms
                            // is queued, while promotion at t+600 ms just drops it.
                            lastHalf = lastVisibleItemHalf;
                            if (lastHalf < list.size()) {
                                ProductDetail2 p = list.get(lastHalf);
                                if (p != null) {
                                    putPendingRecord(lastHalf + 1, p.spId, "personalizedsp", p.dealId);
                                }
                            }
                        }
                        //替换第一个用户可见，激活第一个曝光的ID
                        if (firstVisibleIndex != firstVisibleItem) {
                            // firstVisibleItem counts partly visible items, so an item is promoted
                            // as it reaches the leading edge, not after it leaves.
                            firstVisibleIndex = firstVisibleItem;
                            if (firstVisibleIndex >= 0 && firstVisibleIndex < list.size()) {
                                ProductDetail2 p = list.get(firstVisibleIndex);
                                if (p != null) {
                                    promotePendingRecord(p.spId);
                                }
                            }
                        }
                        //==============向左滑动结束==========================
                    } else {
                        //向右滑动，保持着整个item区域可见
                        //之前的第一个已经不在显示区域，可以把它作为已经看到了,同时用新的第一个来替换
                        if (lastFirstHalf != firstVisibleItemHalf) {
                            // Mirrors the branch above for dx of 0 or less. The first fully
                            // visible item gets a pending record and is promoted once it becomes
                            // the last partly visible item.
                            lastFirstHalf = firstVisibleItemHalf;
                            if (lastFirstHalf >= 0 && lastFirstHalf < list.size()) {
                                ProductDetail2 p = list.get(lastFirstHalf);
                                if (p != null) {
                                    putPendingRecord(lastFirstHalf + 1, p.spId, "personalizedsp", p.dealId);
                                }
                            }
                        }
                        //之前的最后一个已经不在显示区域，可以把它作为已经看到了,同时用新的最后一个来替换
                        if (lastVisibleIndex != lastVisibleItem) {
                            lastVisibleIndex = lastVisibleItem;
                            if (lastVisibleIndex >= 0 && lastVisibleIndex < list.size()) {
                                ProductDetail2 p = list.get(lastVisibleIndex);
                                if (p != null) {
                                    promotePendingRecord(p.spId);
                                }
                            }
                        }
                        //==============向右滑动结束==========================
                    }
                }
            }
        });

        // Reuses the adapter the holder already has and replaces its products. If the holder has
        // none, the row gets no products and no listeners.
        HorizontalSPsAdapter adapter = (HorizontalSPsAdapter) holder.recyclerView.getAdapter();
        if (adapter != null) {
            adapter.setRipParams("sphome", "personalizedsp");
            adapter.setListType("type_like");
            adapter.replaceProducts(list);
            adapter.setApiProcess(abTest);
            adapter.setOnItemMoreListener(new HorizontalSPsAdapter.OnItemMoreListener() {
                @Override
                public void onMoreClicked(String listType) {
                    // Opens the like list with needSpIds false, so the current likedIds go along
                    // as ids.
                    trackClick("click-dm-sphome-today-personalizedsp-more");
                    openSpTagList("type_like", false);
                }

                @Override
                public void onProductClicked(String listType, String spId, int index) {
                    switch (listType) {
                        case "type_like": {
                            trackClick("click-dm-sphome-today-personalizedsp-" + (index + 1));
                            break;
                        }
                    }
                }
            });
        }

        // Only the first personalized bind after a refresh resets the row's scroll position,
        // because that bind clears the flag.
        if (isRefreshData) {
            isRefreshData = false;
            RecyclerUtils.scrollToPosition(holder.recyclerView, 0);
        }

        ArrayList<ProductDetail2> spList = item.spList;
        // An empty product list collapses the detail layout to zero height rather than hiding it.
        // A non-empty list sets wrap content back.
        if (spList == null || spList.size() <= 0) {
            ViewGroup.LayoutParams params = holder.detailLayout.getLayoutParams();
            if (params != null) {
                params.height = 0;
                holder.detailLayout.setLayoutParams(params);
            }
        } else {
            ViewGroup.LayoutParams params = holder.detailLayout.getLayoutParams();
            if (params != null) {
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                holder.detailLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * Does the same as the section's more button: tracks a label and opens the like list with
     * likedIds attached.
     */
    private void onPersonalizedTitleClick(View view) {
        trackClick("click-dm-sphome-today-personalizedsp-title");
        openSpTagList("type_like", false);
    }

    private void bindViewedSp(SpDetailItemViewHolder holder, int position) {

        // Uses the same position-1 gap rule as the other sections. The products come from
        // seenSpLits, not from the feed item.
        if (position == 1) {
            holder.gapView.setVisibility(View.GONE);
        } else {
            holder.gapView.setVisibility(View.VISIBLE);
        }

        holder.titleView.setText("我看过的");
        holder.titleLayout.setOnClickListener(this::onSeenMoreClick);

        HorizontalSPsAdapter adapter = (HorizontalSPsAdapter) holder.recyclerView.getAdapter();
        if (adapter != null) {
            adapter.setRipParams("sphome", "viewedSp");
            adapter.setListType("type_seen");
            adapter.replaceProducts(seenSpLits);
            adapter.setOnItemMoreListener(new HorizontalSPsAdapter.OnItemMoreListener() {

                @Override
                public void onMoreClicked(String listType) {
                    // Forwards the list type the horizontal adapter reports, with needSpIds true,
                    // so no ids are attached.
                    openSpTagList(listType, true);
                }

                @Override
                public void onProductClicked(String listType, String spId, int index) {
                    switch (listType) {
                        case "type_seen": {
                            // 我看过的
                            trackClick("click-dm-sphome-today-viewedsp-spdetail");
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Subtracts the strip, the sections and the title row to reach a recommendList index. With a
     * strip, 3 sections and adapter position 5, this gives 5 - 1 - 3 - 1 = 0.
     */
    private void bindProductItem(SingleProductItemViewHolder holder, int position) {

        // 分类
        position = categories.size() > 0 ? position - 1 : position;
        // feedItem
        position = feedItems.size() > 0 ? position - feedItems.size() : position;
        // 推荐标题
        position -= 1;

        // Rejects positions outside the product block before any list access.
        if (position < 0 || position >= recommendList.size()) {
            return;
        }

        ProductDetail2 data = recommendList.get(position);

        holder.priceText.setVisibility(View.VISIBLE);

        AwardImageHelper.setAwardImage(holder.awardImage, data.awards);
        String imageUrl = ImageUrlUtils.buildUrlWithSize(data.imgUrl, 480, 2);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.image, imageUrl);

        String originalPrice = data.originalPrice;
        String discountPrice = data.discountPrice;

        // With no discount price, one line shows the original price or nothing. With a discount
        // price, the first line shows it and the second line shows the original price if there is
        // one. Each price is prefixed with its own currency field.
        if (TextUtils.isEmpty(discountPrice)) {
            //第一行显示售价（原价）；第二行不显示。
            holder.originalPriceText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(originalPrice)) {
                holder.priceText.setVisibility(View.VISIBLE);
                holder.priceText.setText(data.originalCurrencyType + originalPrice);
            } else {
                holder.priceText.setVisibility(View.GONE);
            }
        } else {
            //正常显示，第一行只显示售价；第二行显示原价，加删除线。
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText(data.discountCurrencyType + discountPrice);
            if (!TextUtils.isEmpty(originalPrice)) {
                holder.originalPriceText.setVisibility(View.VISIBLE);
                holder.originalPriceText.setText(data.originalCurrencyType + originalPrice);
            } else {
                holder.originalPriceText.setVisibility(View.GONE);
            }
        }

        holder.titleText.setText(data.getDisplayTitle());
        holder.descriptionText.setVisibility(View.GONE);

        //根据实际情况判断展示
        if (discountShown) {
            holder.descriptionText.setVisibility(View.VISIBLE);
            discountShown = false;
        } else {
            // =====二选一算法，偶数位且有下一个时与下一个比较
            if (position % 2 == 0 && recommendList.size() > position + 1) {
                ProductDetail2 data1 = recommendList.get(position + 1);
                if (TextUtils.isEmpty(data.discountDescCn) && TextUtils.isEmpty(data1.discountDescCn)) {
                    holder.descriptionText.setVisibility(View.GONE);
                    discountShown = false;
                } else {
                    discountShown = true;
                    holder.descriptionText.setVisibility(View.VISIBLE);
                }
            } else if (position - 1 >= 0 && recommendList.size() > position - 1) {
                // =====否则与上一个比较，有数据则显示
                ProductDetail2 data1 = recommendList.get(position - 1);
                if (TextUtils.isEmpty(data.discountDescCn) && TextUtils.isEmpty(data1.discountDescCn)) {
                    holder.descriptionText.setVisibility(View.GONE);
                    discountShown = false;
                } else {
                    discountShown = true;
                    holder.descriptionText.setVisibility(View.VISIBLE);
                }
            }

        }
        // The text is set whatever the visibility, so in a shown pair a row without discount text
        // shows an empty line.
        holder.descriptionText.setText(data.discountDescCn);//显示优惠描述

        holder.storeText.setText(data.storeName);

        // In hot sort, a product with threshold 100 and viewNum 12000 passes the check and
        // formatViewCount gives "1万+", followed by the interest suffix.
        if (TextUtils.equals(sortType, "hot")) {
            if (data.viewNum > threshold) {
                holder.viewNumTimeText.setVisibility(View.VISIBLE);
                // 兴趣人数展示
                String count = formatViewCount(data.viewNum);
                String tips = count + "人感兴趣";
                holder.viewNumTimeText.setText(tips);
            } else {
                // 未超过阈值时，不显示感兴趣
                holder.viewNumTimeText.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(sortType, "new")) {
            holder.viewNumTimeText.setVisibility(View.VISIBLE);
            DateFormatter.setPublishedTime(holder.viewNumTimeText, data.publishedTime, context);
        } else {
            holder.viewNumTimeText.setVisibility(View.GONE);
        }
        int finalPosition = position;
        // finalPosition is the recommendList index, which onRecommendItemClick reports 1-based as
        // rip_position.
        holder.itemView.setOnClickListener(view -> onRecommendItemClick(finalPosition, data, view));
    }

    private void bindRecommendTitle(RecommendTitleViewHolder holder) {
        // The title row binds the preference button with "v" and the personalized row with "h";
        // that value is what onFilterClick passes to the listener.
        bindPreferenceButton(holder.filterCategoryText, "v");
        // When this is true, the title opens the like list and the sort control is hidden.
        // Otherwise the sort control shows sortOrder: each of the two price orders gets its own
        // icon, and any other value, including the empty default, gets the plain sort icon and is
        // shown as its own text.
        if (ChannelUtils.isBelvonorChannel(context)) {
            holder.titleText.setText("您可能喜欢的商品");
            holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrows, 0);
            holder.titleText.setOnClickListener(this::onLikeMoreClick);
            holder.sortCategoryText.setVisibility(View.GONE);
        } else {
            holder.titleText.setText("推荐好货");
            holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            holder.sortCategoryText.setVisibility(View.VISIBLE);
            switch (sortOrder) {
                case "价格升序": {
                    holder.sortCategoryText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sort, 0, R.drawable.ic_money_a, 0);
                    holder.sortCategoryText.setText("价格");
                    break;
                }
                case "价格降序": {
                    holder.sortCategoryText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sort, 0, R.drawable.ic_money_b, 0);
                    holder.sortCategoryText.setText("价格");
                    break;
                }
                default: {
                    holder.sortCategoryText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sort, 0, 0, 0);
                    holder.sortCategoryText.setText(sortOrder);
                    break;
                }
            }
            holder.sortCategoryText.setOnClickListener(this::onSortClick);
        }
    }

    private void bindPreferenceButton(TextView filterCategoryText, String type) {
        // Only the icon depends on filterString; the label is the same in both branches, and a
        // null buffer counts as empty.
        if (!TextUtils.isEmpty(filterString)) {
            filterCategoryText.setText("修改偏好");
            filterCategoryText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_filtrate_ed, 0, 0, 0);
        } else {
            filterCategoryText.setText("修改偏好");
            filterCategoryText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_filtrate, 0, 0, 0);
        }
        filterCategoryText.setOnClickListener(view -> onFilterClick(type, view));
    }

    private void bindQuickHotCategories(QuickHotNewViewHolder holder) {
        if (categories.size() <= 0) {
            return;
        }
        holder.categoryList.setVisibility(View.VISIBLE);
        // scrollToStart is consumed here, so the strip jumps back only once after each
        // setCategories.
        if (scrollToStart) {
            holder.categoryList.scrollToPosition(0);
            scrollToStart = false;
        }
        // Reuses the strip adapter created by the holder, replacing its data and click listener on
        // each bind.
        BrandStoreCategoryAdapter adapter = (BrandStoreCategoryAdapter) holder.categoryList.getAdapter();
        if (adapter != null) {
            adapter.replaceData(categories);
            adapter.setOnItemClickListener(this::onCategoryItemClick);
        }
    }

    private void bindHotCategory(SPRecycleAndMoreViewHolder holder, int position, String type) {

        // Uses the same rule as the other sections: the divider is hidden only at adapter position
        // 1.
        if (position == 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        position = categories.size() > 0 ? position - 1 : position;

        HomePageData item = feedItems.get(position);

        TagGroup data = null;
        // The value "tag" from onBindViewHolder, like any other unnamed type, reads the tag
        // aggregate.
        switch (type) {
            case "hotBrand":
                data = item.getHotBrand();
                break;
            case "hotStore":
                data = item.getHotStore();
                break;
            case "hotCategory":
                data = item.getHotCategory();
                break;
            default:
                data = item.getTagAgg();
                break;
        }

        if (data == null) {
            return;
        }

        holder.title.setText(data.getTitle());
        holder.subTitle.setVisibility(View.GONE);
        if (!TextWidthUtils.isBlank(data.getSubTitle())) {
            holder.subTitle.setVisibility(View.VISIBLE);
            holder.subTitle.setText(data.getSubTitle());
        }
        // A tag total of 0 shows the plain more label; any other total is formatted into
        // txt_more_num.
        if (data.getTagTotal() == 0) {
            holder.allButton.setText(context.getResources().getString(R.string.more));
        } else {
            holder.allButton.setText(context.getResources().getString(R.string.txt_more_num, data.getTagTotal()));
        }
        TagGroup finalData = data;
        // The title area calls onHashtagMoreClick and the more area calls onHashtagTitleClick.
        // Both send the same label and open the same list screen with id, title, subtitle and
        // type.
        holder.titleLayout.setOnClickListener(view -> onHashtagMoreClick(finalData, type, view));
        holder.moreLayout.setOnClickListener(view -> onHashtagTitleClick(finalData, type, view));

        // A new tag adapter is made on each bind, so the tags and the click listener come from
        // this row's data only.
        BrandStoreTagAdapter brandStoreTagAdapter = new BrandStoreTagAdapter(context, new ArrayList<>());
        holder.recycler.setAdapter(brandStoreTagAdapter);
        brandStoreTagAdapter.setTags(data.getTags());
        brandStoreTagAdapter.setOnItemClickListener((parent, view, position1, id) ->
                onHashtagItemClick(finalData, parent, view, position1, id));

    }

    private void bindContentAgg(SPRecycleAndMoreViewHolder holder, int position) {

        if (position == 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        position = categories.size() > 0 ? position - 1 : position;

        // Returns without setting the title or products when the section carries no content
        // aggregate.
        AggregateGroup item = feedItems.get(position).getContentAgg();
        if (item == null) {
            return;
        }

        holder.title.setText(item.getTitle());
        if (item.getSpCount() == 0) {
            holder.allButton.setText(context.getResources().getString(R.string.more));
        } else {
            holder.allButton.setText(context.getResources().getString(R.string.txt_more_num, item.getSpCount()));
        }
        holder.titleLayout.setOnClickListener(view -> onAggregateTitleClick(item, view));
        holder.moreLayout.setOnClickListener(view -> onAggregateMoreClick(item, view));

        SingleProductListAdapter adapter = new SingleProductListAdapter(context, new ArrayList<>());
        holder.recycler.setAdapter(adapter);
        adapter.setLayoutType(2);
        adapter.setExtraType(item.getAggregateInfo());
        // The products are copied into a new list. count is read at this moment, so a row bound
        // later receives a larger number of seconds.
        adapter.updateValues(new ArrayList<>(item.getSpList()), true, count);
        // The listener receives an index into this aggregate's spList, which onAggregateSpClick
        // uses to pick the product.
        adapter.setTrackerListener(position1 -> onAggregateSpClick(item, position1));
    }

    private void bindContentPostAgg(SPRecycleAndMoreViewHolder holder, int position) {

        if (position == 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        position = categories.size() > 0 ? position - 1 : position;
        AggregateGroup data = feedItems.get(position).getContentPostAgg();

        if (data == null) {
            return;
        }

        holder.title.setText(data.getTitle());
        if (data.getSpCount() == 0) {
            holder.allButton.setText(context.getResources().getString(R.string.more));
        } else {
            holder.allButton.setText(context.getResources().getString(R.string.txt_more_num, data.getSpCount()));
        }
        holder.titleLayout.setOnClickListener(view -> onPostAggregateTitleClick(data, view));
        holder.moreLayout.setOnClickListener(view -> onPostAggregateMoreClick(data, view));

        // A new adapter is made on each bind. Its tracker listener sends the same click label as
        // the content aggregate rows and ignores the index.
        SubjectPribeNexSpAdapter adapter = new SubjectPribeNexSpAdapter(context, new ArrayList<>());
        holder.recycler.setAdapter(adapter);
        adapter.setTrackInfo("sphome", "spaggregatesp");
        adapter.setItems(data.getSpList());
        adapter.setTrackerListener(position1 -> trackAggregateSpShown(position1));
    }

    /**
     * Starts true so the first strip bind scrolls to the start. setCategories sets it again and
     * bindQuickHotCategories clears it.
     */
    boolean scrollToStart = true;

    /**
     * Handles hot topic, trending and plain subject sections, each with its own SubjectInfo getter
     * and tracking module. Plain subjects get an empty module, which makes both scroll listeners
     * return at once, so those rows create no exposure records.
     */
    private void bindSubject(SubjectViewHolder viewHolder, int position) {

        if (position == 1) {
            viewHolder.gapView.setVisibility(View.GONE);
        } else {
            viewHolder.gapView.setVisibility(View.VISIBLE);
        }

        SubjectInfo data = null;
        String trackModule = "";
        boolean isHot = false;

        position = categories.size() > 0 ? position - 1 : position;
        HomePageData item = feedItems.get(position);
        if ("hotSingleProduct".equals(item.getType())) {
            data = item.getHotSingleProduct();
            trackModule = "hottopicsp";
            isHot = true;
        } else {
            if ("soaring".equals(item.getType())) {
                data = item.getSoaring();
                trackModule = "sp_trending";
            } else {
                data = item.getSubject();
            }
        }

        // A null SubjectInfo returns before mainView is made visible, so a freshly built holder
        // stays hidden, as its constructor left it.
        if (data == null) {
            return;
        }

        ArrayList<ProductDetail2> list = data.spList;

        // The listener is cleared before a new one is added, for the same reason as in
        // bindPersonalized.
        viewHolder.productList.clearOnScrollListeners();
        String finalTrackModule = trackModule;
        viewHolder.productList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //首先判断当前的状态是不是停止了滑动，有两个状态，idle和dragging，
                // 一个是滑动了，但是手指离开了屏幕，一个用手惯性滑动了，我们这里适合的是停止滑动
                if (context != null && ChannelUtils.isBelvonorChannel(context)) {
                    if (TextUtils.isEmpty(finalTrackModule)) {
                        return;
                    }
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //在idle时，取第一个和最后一个完全可见项，取个整数范围，上报所有的信息
                        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int first = manager.findFirstCompletelyVisibleItemPosition();
                            int last = manager.findLastCompletelyVisibleItemPosition();
                            first = Math.max(0, first);
                            last = Math.min(last, list.size() - 1);
                            for (int i = first; i <= last; i++) {
                                ProductDetail2 p = list.get(i);
                                if (p != null) {
                                    queueSpExposure(i + 1, p.spId, finalTrackModule, p.dealId);
                                }
                            }
                            uploadRecords(logs);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (context != null && ChannelUtils.isBelvonorChannel(context)) {
                    if (TextUtils.isEmpty(finalTrackModule)) {
                        return;
                    }
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (manager == null) {
                        return;
                    }
                    int firstVisibleItem = manager.findFirstVisibleItemPosition();
                    int lastVisibleItem = manager.findLastVisibleItemPosition();
                    int firstVisibleItemHalf = manager.findFirstCompletelyVisibleItemPosition();
                    int lastVisibleItemHalf = manager.findLastCompletelyVisibleItemPosition();
                    if (lastVisibleItemHalf < 0) {
                        return;
                    }
                    //===================根据水平方向滑动来统计========================
                    if (dx > 0) {
                        //向左滑动,一半之上算曝光
                        //之前的最后一个已经不在显示区域，可以把它作为已经看到了,同时用新的最后一个来替换
                        if (lastHalf != lastVisibleItemHalf) {
                            lastHalf = lastVisibleItemHalf;
                            if (lastHalf < list.size()) {
                                ProductDetail2 p = list.get(lastHalf);
                                if (p != null) {
                                    putPendingRecord(lastHalf + 1, p.spId, finalTrackModule, p.dealId);
                                }
                            }
                        }
                        //替换第一个用户可见，激活第一个曝光的ID
                        if (firstVisibleIndex != firstVisibleItem) {
                            firstVisibleIndex = firstVisibleItem;
                            if (firstVisibleIndex >= 0 && firstVisibleIndex < list.size()) {
                                ProductDetail2 p = list.get(firstVisibleIndex);
                                if (p != null) {
                                    promotePendingRecord(p.spId);
                                }
                            }
                        }
                        //==============向左滑动结束==========================
                    } else {
                        //向右滑动，保持着整个item区域可见
                        //之前的第一个已经不在显示区域，可以把它作为已经看到了,同时用新的第一个来替换
                        if (lastFirstHalf != firstVisibleItemHalf) {
                            lastFirstHalf = firstVisibleItemHalf;
                            if (lastFirstHalf >= 0 && lastFirstHalf < list.size()) {
                                ProductDetail2 p = list.get(lastFirstHalf);
                                if (p != null) {
                                    putPendingRecord(lastFirstHalf + 1, p.spId, finalTrackModule, p.dealId);
                                }
                            }
                        }
                        //之前的最后一个已经不在显示区域，可以把它作为已经看到了,同时用新的最后一个来替换
                        if (lastVisibleIndex != lastVisibleItem) {
                            lastVisibleIndex = lastVisibleItem;
                            if (lastVisibleIndex >= 0 && lastVisibleIndex < list.size()) {
                                ProductDetail2 p = list.get(lastVisibleIndex);
                                if (p != null) {
                                    promotePendingRecord(p.spId);
                                }
                            }
                        }
                        //==============向右滑动结束==========================
                    }
                }
            }
        });

        viewHolder.titleText.setText(data.getTitle());
        viewHolder.subtitleText.setText(data.getSubTitle());

        // Trending sections first get the subject list type and then have it replaced; their rip
        // params stay those of plain subjects.
        HorizontalSPsAdapter adapter = (HorizontalSPsAdapter) viewHolder.productList.getAdapter();
        if (adapter != null) {
            adapter.replaceProducts(list);
            if (isHot) {
                adapter.setListType("type_hot");
                adapter.setRipParams("sphome", "hottopicsp");
            } else {
                adapter.setListType("type_subject_list");
                adapter.setRipParams("sphome", "topicsp");
                if ("soaring".equals(item.getType())) {
                    adapter.setListType("type_sp_trending");
                }
            }
            boolean finalIsHot = isHot;
            SubjectInfo finalData = data;
            adapter.setOnItemMoreListener(new HorizontalSPsAdapter.OnItemMoreListener() {

                @Override
                public void onMoreClicked(String listType) {
                    // Hot topics route by the subject's scheme, trending opens the trending screen
                    // without a tracking call, and plain subjects track a label before opening the
                    // subject.
                    if (finalIsHot) {
                        trackClick("click-dm-sphome-today-hottopicsp-more");
                        DeepLinkRouter.routeSchemeDefault(context, finalData.getScheme());
                    } else {
                        if ("soaring".equals(item.getType())) {
                            DeepLinkRouter.openSpTrending(context);
                        } else {
                            trackClick("click-dm-sphome-today-topicsp-more");
                            DeepLinkRouter.openSubjectFromItem(context, finalData);
                        }
                    }
                }

                @Override
                public void onProductClicked(String listType, String spId, int index) {
                    if (finalIsHot) {
                        trackClick("click-dm-sphome-today-hottopicsp-" + (index + 1));
                    } else {
                        trackClick("click-dm-sphome-today-topicsp");
                    }
                }
            });
        }

        // The product strip is shown only when showType is not "cover" and there is at least one
        // product. Otherwise the cover image is loaded in its place.
        if (!"cover".equals(data.showType) && (data.getSpList() != null && data.getSpList().size() != 0)) {
            viewHolder.productList.setVisibility(View.VISIBLE);
            viewHolder.coverImage.setVisibility(View.GONE);
        } else {
            viewHolder.productList.setVisibility(View.GONE);
            viewHolder.coverImage.setVisibility(View.VISIBLE);
            String imageUrl = ImageUrlUtils.buildUrlWithOptions(data.getCoverUrl(), 600, 600, 3, true);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, viewHolder.coverImage, imageUrl);
        }

        SubjectInfo finalData1 = data;
        boolean finalIsHot1 = isHot;
        // Tapping anywhere on the row goes through onHotTopicClick with the same hot, data and
        // item values used above.
        viewHolder.itemView.setOnClickListener(view -> onHotTopicClick(finalIsHot1, finalData1, item, view));
        viewHolder.mainView.setVisibility(View.VISIBLE);
    }

    /**
     * An inner class because it reads context and slideBackListener from the adapter. mainView
     * starts hidden until bindSubject finds data. The horizontal list gets a horizontal linear
     * manager, pad10 spacing and a new HorizontalSPsAdapter that bindSubject fills later.
     */
    public class SubjectViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout mainView;
        RoundedImageView coverImage;
        TextView titleText;
        TextView subtitleText;
        CustomHorizontalRecyclerView productList;
        View gapView;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            gapView = itemView.findViewById(R.id.view_gap);
            mainView = (ConstraintLayout) itemView.findViewById(R.id.subject_main_view);
            mainView.setVisibility(View.GONE);
            coverImage = (RoundedImageView) itemView.findViewById(R.id.subject_cover);
            titleText = (TextView) itemView.findViewById(R.id.subject_title);
            subtitleText = (TextView) itemView.findViewById(R.id.subject_subtitle);
            productList = (CustomHorizontalRecyclerView) itemView.findViewById(R.id.subject_products);

            productList.setNestedScrollingEnabled(false);//解决scrollview中嵌套recycleview卡顿问题
            // 设置滑动返回处理
            if (SingleProductHomeAdapter.this.slideBackListener != null) {
                productList.setSlideBackCompatibleViewTouchListener(SingleProductHomeAdapter.this.slideBackListener);
            }

            int space = context.getResources().getDimensionPixelSize(R.dimen.pad10);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            CustomItemDecoration decoration = new CustomItemDecoration(space);
            HorizontalSPsAdapter adapter = new HorizontalSPsAdapter(context);
            productList.setLayoutManager(layoutManager);
            productList.setAdapter(adapter);
            productList.addItemDecoration(decoration);
        }
    }

    private static class SingleProductItemViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView image;
        ImageView awardImage;
        TextView priceText;
        TextView originalPriceText;
        TextView titleText;
        TextView descriptionText;
        TextView storeText;
        TextView viewNumTimeText;

        public SingleProductItemViewHolder(View itemView) {
            super(itemView);
            image = (RoundedImageView) itemView.findViewById(R.id.singleproduct_img);
            awardImage = itemView.findViewById(R.id.imgAward);
            priceText = (TextView) itemView.findViewById(R.id.product_price);
            originalPriceText = (TextView) itemView.findViewById(R.id.product_original_price);
            titleText = (TextView) itemView.findViewById(R.id.product_title);
            descriptionText = (TextView) itemView.findViewById(R.id.product_description);
            storeText = (TextView) itemView.findViewById(R.id.singleproduct_store);
            viewNumTimeText = (TextView) itemView.findViewById(R.id.singleproduct_view_num_time);
        }
    }

    public static class RecommendTitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView filterCategoryText;
        TextView sortCategoryText;
        LinearLayout filterSortLayout;

        public RecommendTitleViewHolder(View itemView) {
            super(itemView);
            filterSortLayout = itemView.findViewById(R.id.rl_filter_sort);
            titleText = itemView.findViewById(R.id.txt_title);
            filterCategoryText = itemView.findViewById(R.id.tv_filter_category);
            sortCategoryText = itemView.findViewById(R.id.tv_sort_category);
        }
    }

    /**
     * Builds the strip with a horizontal WrapContentLinearLayoutManager, pad10 spacing and an
     * empty BrandStoreCategoryAdapter that bindQuickHotCategories fills.
     */
    public class QuickHotNewViewHolder extends RecyclerView.ViewHolder {
        CustomHorizontalRecyclerView categoryList;

        public QuickHotNewViewHolder(View view) {
            super(view);
            categoryList = view.findViewById(R.id.subject_category);

            categoryList.setNestedScrollingEnabled(false);//解决scrollview中嵌套recycleview卡顿问题
            // 设置滑动返回处理
            if (SingleProductHomeAdapter.this.slideBackListener != null) {
                categoryList.setSlideBackCompatibleViewTouchListener(SingleProductHomeAdapter.this.slideBackListener);
            }

            LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            int space = context.getResources().getDimensionPixelSize(R.dimen.pad10);
            CustomItemDecoration decoration = new CustomItemDecoration(space);
            BrandStoreCategoryAdapter adapter = new BrandStoreCategoryAdapter(new ArrayList<>());
            categoryList.setLayoutManager(layoutManager);
            categoryList.setAdapter(adapter);
            categoryList.addItemDecoration(decoration);
        }
    }

    /**
     * Logs the click and then opens the tapped product; position is its index in the aggregate's
     * spList.
     */
    private void onAggregateSpClick(AggregateGroup data, int position) {
        trackClick("click-dm-sphome-today-aggregatesp");
        ProductDetail2 bean = data.getSpList().get(position);
        trackAggregateSpClick(bean, position, data.getAggregateInfo());
    }

    /**
     * Navigates rather than only tracking: it opens the deal listing for the product with the
     * source key, item type, 1-based position and aggregate id.
     */
    private void trackAggregateSpClick(ProductDetail2 item, int position, String aggId) {
        String key = "sphome";
        String itemType = "aggragatesp";
        String pos = String.valueOf(position + 1);
        String value = aggId;
        DeepLinkRouter.openDealListingWithTab(context, item.spId, key, itemType, pos, value);
    }

    /**
     * Ignores position and sends the same label as onAggregateSpClick.
     */
    private void trackAggregateSpShown(int position) {
        trackClick("click-dm-sphome-today-aggregatesp");
    }

    /**
     * The title and more areas of both aggregate kinds send the same label and open
     * SPContentListActivity with the aggregate id.
     */
    private void onAggregateTitleClick(AggregateGroup data, View view) {
        trackClick("click-dm-sphome-today-aggregatesp-more");
        Intent intent = new Intent(context, SPContentListActivity.class);
        intent.putExtra("aggId", data.getId());
        context.startActivity(intent);
    }

    private void onAggregateMoreClick(AggregateGroup data, View view) {
        trackClick("click-dm-sphome-today-aggregatesp-more");
        Intent intent = new Intent(context, SPContentListActivity.class);
        intent.putExtra("aggId", data.getId());
        context.startActivity(intent);
    }

    private void onPostAggregateTitleClick(AggregateGroup data, View view) {
        trackClick("click-dm-sphome-today-aggregatesp-more");
        Intent intent = new Intent(context, SPContentListActivity.class);
        intent.putExtra("aggId", data.getId());
        context.startActivity(intent);
    }

    private void onPostAggregateMoreClick(AggregateGroup data, View view) {
        trackClick("click-dm-sphome-today-aggregatesp-more");
        Intent intent = new Intent(context, SPContentListActivity.class);
        intent.putExtra("aggId", data.getId());
        context.startActivity(intent);
    }

    private void onHashtagMoreClick(TagGroup data, String type, View view) {
        trackClick("click-dm-sphome-today-hashtag-more");
        Intent intent = new Intent(context, BrandStoreCategoryListActivity.class);
        // The numeric id is sent as a String under aggId, like the aggregate screens.
        intent.putExtra("aggId", String.valueOf(data.getId()));
        intent.putExtra("title", data.getTitle());
        intent.putExtra("subTitle", data.getSubTitle());
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private void onHashtagTitleClick(TagGroup data, String type, View view) {
        trackClick("click-dm-sphome-today-hashtag-more");
        Intent intent = new Intent(context, BrandStoreCategoryListActivity.class);
        intent.putExtra("aggId", String.valueOf(data.getId()));
        intent.putExtra("title", data.getTitle());
        intent.putExtra("subTitle", data.getSubTitle());
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * position indexes data.getTags(), the list the row's tag adapter was given. The tag's
     * resource id, name and type go to SPTagActivity.
     */
    private void onHashtagItemClick(TagGroup data, AdapterView<?> adapterView, View view, int position, long l) {
        trackClick("click-dm-sphome-today-hashtag");
        String resId = data.getTags().get(position).getResId();

        String tagName = data.getTags().get(position).getResName();
        String type = data.getTags().get(position).getResType();

        Intent intent = new Intent(context, SPTagActivity.class);
        intent.putExtra("name", tagName);
        intent.putExtra("ids", resId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private void onSortClick(View view) {
        // Both this and onFilterClick depend on setSortViewOnClickListener having been called.
        sortListener.onSortClick();
    }

    private void onFilterClick(String type, View view) {
        sortListener.onFilterClick(type);
    }

    private void onLikeMoreClick(View view) {
        openSpTagList("type_like", true);
    }

    private void onSeenMoreClick(View view) {
        openSpTagList("type_seen", true);
    }

    /**
     * Trending opens its screen without any tracking call. The other two cases each send a label
     * first.
     */
    private void onHotTopicClick(boolean isHot, SubjectInfo data, HomePageData item, View view) {
        if (isHot) {
            trackClick("click-dm-sphome-today-hottopictitle");
            DeepLinkRouter.routeSchemeDefault(context, data.getScheme());
        } else {
            if ("soaring".equals(item.getType())) {
                DeepLinkRouter.openSpTrending(context);
            } else {
                trackSpClick("click-dm-sphome-today-topictitle", "", data.getTitle());
                DeepLinkRouter.openSubjectFromItem(context, data);
            }
        }
    }

    /**
     * The strip adapter hands back the tapped item as Object, which is cast to Category for the
     * listener.
     */
    private void onCategoryItemClick(int position, Object object) {
        sortListener.onCategoryClick((Category) object);
    }

    /**
     * Sends the source page, module and the 1-based product index with the experiment config, so
     * the detail screen can attribute the visit.
     */
    private void onRecommendItemClick(int position, ProductDetail2 item, View view) {
        trackClick("click-dm-sphome-today-recommendsp-spdetail");
        Bundle params = new Bundle();
        params.putString("rip", "sphome");
        params.putString("rip_value", "recommendsp");
        params.putString("rip_position", String.valueOf(position + 1));
        params.putString("fromPage", "sphome");
        params.putSerializable("abtest", abTest);
        DeepLinkRouter.openSpDetail(context, item.spId, params);
    }

    /**
     * Integer division drops the remainder: 25000 gives "2万+", 10000 gives "1万+", and 9999 is
     * shown as "9999".
     */
    private String formatViewCount(int count) {
        if (count >= 10000) {
            return count / 10000 + "万+";
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * Unlike trackClick, this attaches title and subtitle dimensions and resolves the page key
     * through AnalyticsKeyBuilder.
     */
    private void trackSpClick(String action, String subTitle, String title) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.title = title;
        event.subTitle = subTitle;
        AnalyticsTracker.Companion.trackActionWithDimensions("dm-sp-click", action, AnalyticsKeyBuilder.pageKeyFor("sphome"), event);
    }

    /**
     * Every click label goes under the dm-sp-click category for the sphome page.
     */
    private void trackClick(String label) {
        String key = "dm-sp-click";
        String page = "sphome";
        String value = label;
        AnalyticsTracker.Companion.trackCategoryEvent(key, value, page);
    }

    /**
     * Sends one batch and empties the list passed in. For the scroll listeners and flushRecords
     * that list is the shared logs list.
     */
    public void uploadRecords(List<DealImpLogBean> records) {
        if (records == null || records.size() == 0) {
            return;
        }
        // 与上次上报的是同一批记录时不重复上报
        if (lastLog != null && lastLog.getPosition() == records.get(0).getPosition()
                && lastLog.getCreateTime() == records.get(0).getCreateTime()
                && TextUtils.equals(lastLog.getId(), records.get(0).getId())) {
            return;
        }
        lastLog = records.get(0);
        JSONArray array = null;
        try {
            // fastjson writes the records to a string, which org.json then parses into the
            // JSONArray the uploader takes. Circular reference detection is off, so repeated
            // objects are written in full instead of as references.
            array = new JSONArray(JSON.toJSONString(records, SerializerFeature.DisableCircularReferenceDetect));
        } catch (Exception e) {
            e.printStackTrace();
        }

        records.clear();
        LogUploader.getInstance().upload(array);
    }

    public void flushRecords() {
        // 上报当前所有待上报的曝光记录
        uploadRecords(logs);
    }

    /**
     * Moves a pending record into logs only if at least 1000 ms passed since it was created, and
     * then marks the spId as reported. A younger record is removed anyway, so the item must become
     * pending again to count. For example, created at 10 000 ms and promoted at 10 400 ms, it is
     * dropped.
     */
    private void promotePendingRecord(String spId) {
        if (TextUtils.isEmpty(spId)) return;
        if (reportedIds.contains(spId)) return;

        long now = System.currentTimeMillis();
        DealImpLogBean log = activeLogs.get(spId);
        if (log != null) {
            if (now - log.getCreateTime() >= 1000) {
                logs.add(log);
                reportedIds.add(spId);
            }
            activeLogs.remove(spId);
        }
    }

    /**
     * Every record carries position type "h" and the deal id, is made for the sphome page with the
     * given 1-based position and module, and is stamped with the current time.
     */
    private DealImpLogBean createSpRecord(int position, String spId, String module, String dealId) {
        HashMap<String, Object> trackingParams = new HashMap<>();
        trackingParams.put("position_type", "h");
        trackingParams.put("dealId", dealId);

        // The experiment config is attached only to personalized records, and only when one is
        // set.
        if (TextUtils.equals("personalizedsp", module)) {
            if (abTest != null) {
                trackingParams.put("abtest", abTest);
            }
        }

        DealImpLogBean logBean = new DealImpLogBean(
                spId,
                "sp",
                "",
                "",
                module,
                "sphome",
                position,
                "",
                false,
                "sphome",
                null,
                null,
                "feed_list",
                trackingParams
        );
        logBean.setCreateTime(System.currentTimeMillis());
        return logBean;
    }

    /**
     * Unlike the pending path, this queues straight into logs with no time check. It skips empty
     * spIds and any spId already reported since the last setFeedItems.
     */
    public void queueSpExposure(int position, String spId, String module, String dealId) {
        if (!TextUtils.isEmpty(spId) && !reportedIds.contains(spId)) {
            DealImpLogBean logBean = createSpRecord(position, spId, module, dealId);
            logs.add(logBean);
            reportedIds.add(spId);
        }
    }

    /**
     * Does not check reportedIds; that check happens on promotion. A second call for the same id
     * replaces the earlier record and restarts its 1000 ms wait.
     */
    private void putPendingRecord(int position, String spId, String module, String dealId) {
        DealImpLogBean bean = createSpRecord(position, spId, module, dealId);
        bean.setCreateTime(System.currentTimeMillis());
        activeLogs.put(bean.getId(), bean);
    }

    /**
     * Both types send the viewedsp-more label. For a like list with needSpIds false, likedIds [a1,
     * b2] becomes "a1,b2": toString gives "[a1, b2]", then the brackets and spaces are removed.
     * Any other type opens SPTagActivity with no extras.
     */
    private void openSpTagList(String type, boolean needSpIds) {
        Intent i = new Intent(context, SPTagActivity.class);
        switch (type) {
            case "type_seen": {
                // 我看过的
                trackClick("click-dm-sphome-today-viewedsp-more");
                i.putExtra("mCategoryId", "Seen");
                i.putExtra("name", "我看过的");
                break;
            }
            case "type_like": {
                trackClick("click-dm-sphome-today-viewedsp-more");
                i.putExtra("mCategoryId", "Like");
                i.putExtra("name", "您可能喜欢的商品");
                if (!needSpIds && !likedIds.isEmpty()) {
                    String ids = likedIds.toString();
                    ids = ids.replace("[", "").replace("]", "").replace(" ", "");
                    i.putExtra("ids", ids);
                }
                break;
            }
        }
        context.startActivity(i);
    }

    /**
     * Strip row plus sections, which is also the position of the title row; setSortOrder relies on
     * this.
     */
    public int getFeedItemCount() {
        int count = categories.size() > 0 ? 1 : 0;
        count += feedItems.size() > 0 ? feedItems.size() : 0;
        return count;
    }

    /**
     * 1 when the strip row is present, else 0; the same offset the bind methods subtract.
     */
    public int getQuickHotCount() {
        return categories.size() > 0 ? 1 : 0;
    }

    /**
     * Returns the adapter's own list, so changes made through it reach the rows only on the next
     * bind or notify.
     */
    public ArrayList<HomePageData> getFeedItems() {
        return feedItems;
    }

    /**
     * Also the adapter's own list, with the same effect as getFeedItems.
     */
    public ArrayList<ProductDetail2> getRecommendList() {
        return recommendList;
    }

    public void setSortViewOnClickListener(SortFilterListener listener) {
        sortListener = listener;
    }

    /**
     * Read when personalized rows are bound, when personalized records are made and when a product
     * is opened, so setting it before setFeedItems lets it reach the first binds.
     */
    public void setAbTest(ExperimentConfig abTestBean) {
        this.abTest = abTestBean;
    }

    public ExperimentConfig getAbTest() {
        return abTest;
    }

    /**
     * Host callbacks for the sort control, the preference buttons (with "v" from the title row or
     * "h" from the personalized row) and strip category taps.
     */
    public interface SortFilterListener {
        void onFilterClick(String type);

        void onSortClick();

        void onCategoryClick(Category category);
    }
}
