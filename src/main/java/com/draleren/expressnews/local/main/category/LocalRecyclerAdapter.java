/*
 * Adapts a list of LocalContentItem records to a RecyclerView, showing each row as a deal, event,
 * business voucher, guide, activity or plain item. getItemViewType picks a numeric view type from
 * the adapter's viewMode and the item's type string. onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder shifts the position past an optional header and calls
 * the matching bind method. Each bind method writes the item's fields into the holder's views and
 * wires a click listener, which mostly forwards the position to onItemClickListener. The static
 * displayMode and showFooterLine are shared across instances: ActivityViewHolder writes
 * showFooterLine and bindFooter reads it.
 */
package com.draleren.expressnews.local.main.category;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ad.model.SchemeInfo;
import app.format.DateFormatter;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.router.DeepLinkRouter;
import app.ui.ActionCallback;
import app.ui.FooterStyle;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.MerchantDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.core.internal.FooterLoadingLayout;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.draleren.expressnews.local.main.LocalGuideViewHolder;
import com.draleren.expressnews.local.main.VoucherViewHolder;
import com.draleren.expressnews.more.set.SharedSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter positions count an optional header at index 0 and an optional footer at the end.
 * onBindViewHolder passes each bind method a position already shifted past the header, so the bind
 * methods index items directly. For example, with a header, position 3 reads items.get(2).
 */
public class LocalRecyclerAdapter extends BaseRecyclerAdapter<LocalContentItem> {
    /**
     * Backing list read by getItemCount, getItemViewType and every bind method. It may be null
     * only for counting: getItemCount tolerates null, but getItemViewType and the bind methods
     * call size() or get() on it.
     */
    protected List<LocalContentItem> items;
    /**
     * Chooses the type mapping in getItemViewType (0, 1 and 3 map by item type, 2 makes every row
     * an activity row, anything else gives type 5). It also decides whether publish times are
     * shown, which happens only for modes 1 and 2.
     */
    private int viewMode = 1;
    protected FooterLoadingLayout footerLayout;
    protected FooterStyle footer;
    private String pageTag;
    /**
     * When true, bindActivityHolder also updates the distance view for item types other than
     * local_event and local_activity.
     */
    private boolean showActivityTime = false;
    /**
     * Static, so it is shared by every adapter instance. Each ActivityViewHolder constructor
     * overwrites it from displayMode, and bindFooter reads it to decide whether to show the
     * footer's bottom line.
     */
    private static boolean showFooterLine = true;
    /**
     * Read by ActivityViewHolder and bindActivityHolder. The value 10 changes the divider colour,
     * clears showFooterLine and shows the top line on the first activity row. The divider height
     * is displayMode times App.density pixels, so 1 at density 2.0 gives a 2-pixel line.
     */
    public static int displayMode = 1;


    /**
     * The same list is handed to the base class and kept in items, so both see the same list until
     * setItems replaces this adapter's reference.
     */
    public LocalRecyclerAdapter(Context context, ArrayList<LocalContentItem> dataList) {
        super(context, dataList);
        footerLayout = new FooterLoadingLayout(context, PullToRefreshBase.RefreshMode.PULL_UP_TO_REFRESH, null);
        this.context = context;
        items = dataList;
    }

    /**
     * Only stores the mode. getItemViewType and the bind methods read it on the next layout, so
     * callers must refresh the list themselves for a change to show.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView. Counts, view types and
     * bindings use the new list only after the caller triggers a refresh.
     */
    public void setItems(List<LocalContentItem> items) {
        this.items = items;
    }

    /**
     * A non-null footer adds one extra row at the end in getItemCount and makes that last row type
     * 2. Passing null removes the footer row.
     */
    public void setFooter(FooterStyle footer) {
        this.footer = footer;
    }

    /**
     * Only stores the flag. getItemCount and getItemViewType in this class decide the footer row
     * from footer, not from this flag.
     */
    @Override
    public void setFooterEnabled(boolean enabled) {
        this.footerEnabled = enabled;
    }

    /**
     * Stored only to be passed to VoucherViewHolder.bindVenue when business rows are bound.
     */
    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.local_news_item_layout;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new NewsViewHolder(view);
    }

    /**
     * Binds type 5 rows, which use LocalItemViewHolder inflated from local_main_list_item.
     * Business items go through bindBusinessVenue and all other types through bindLocalDeal. Both
     * of those hide timeView, so time is never shown on these rows.
     */
    protected void bindNewsHolder(Object holderObj, Object dataObj, final int position) {
        LocalItemViewHolder holder = (LocalItemViewHolder) holderObj;

        holder.itemLayout.setOnClickListener(v -> onNewsItemClick(position, v));

        LocalContentItem item = (LocalContentItem) dataObj;
        // Pinned items show the top tag. Items that are not pinned only hide the tag and leave
        // timeView for the later bind step to set.
        if ("true".equals(item.isTop)) {
            holder.topTagView.setVisibility(View.VISIBLE);
            holder.timeView.setVisibility(View.GONE);
        } else {
            holder.topTagView.setVisibility(View.GONE);
        }
        // Reads the type from items at the same position as dataObj, which onBindViewHolder also
        // takes from items, so both refer to the same record.
        if ("local_business".equals(items.get(position).getType())) {
            holder.goodNumLayout.setVisibility(View.GONE);
            bindBusinessVenue(holder, item.getBusiness());
        } else {
            holder.goodNumLayout.setVisibility(View.VISIBLE);
            bindLocalDeal(holder, item.getLocalDeal());
        }
    }

    /**
     * Binds type 6 rows (local_event), which use LocalItemViewHolder inflated from
     * local_event_act_layout. deal must be non-null; a missing deal throws here and
     * onBindViewHolder catches it, leaving the row partly bound.
     */
    protected void bindEventHolder(Object holderObj, Object dataObj, final int position) {
        LocalItemViewHolder holder = (LocalItemViewHolder) holderObj;
        LocalContentItem item = (LocalContentItem) dataObj;
        LocalGoodsDetail deal = item.getLocalDeal();
        holder.itemLayout.setOnClickListener(v -> onEventItemClick(position, v));
        // With no local block the distance view is not touched, so it keeps whatever visibility
        // the layout or an earlier binding gave it.
        if (deal.local != null) {
            if (!TextUtils.isEmpty(deal.local.distance)) {
                holder.distanceView.setVisibility(View.VISIBLE);
                holder.distanceView.setText(deal.local.distance);
            } else {
                holder.distanceView.setVisibility(View.GONE);
            }
        }

        holder.timeView.setVisibility(View.GONE);
        // deal.time holds seconds as a decimal string. It is shown only in view modes 1 and 2, and
        // getItemViewType never yields type 6 in mode 2, so in practice only mode 1 shows it.
        if (!TextUtils.isEmpty(deal.time) && (this.viewMode == 1 || this.viewMode == 2)) {
            holder.timeView.setVisibility(View.VISIBLE);
            // The seconds are scaled to milliseconds, so "60" becomes 60000L. A non-numeric value
            // makes Long.parseLong throw, and the exception is caught in onBindViewHolder.
            holder.timeView.setText(DateFormatter.formatSmart(Long.parseLong(deal.time) * 1000L, SharedSettings.isChannelCh(context)));
        }


        // The thumbnail URL is rebuilt for display size before Glide loads it, with
        // deal_placeholder shown until the image arrives.
        String imgUrl = ImageUrlUtils.buildUrlForSize(deal.imgUrl, 320, 2);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.iconView, imgUrl);

        if (!TextUtils.isEmpty(deal.title)) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(deal.title);
        } else {
            holder.nameView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(deal.titleEx)) {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceView.setText(deal.titleEx);
        } else {
            holder.priceView.setVisibility(View.GONE);
        }
        // An event without a local block hides the date, as does one without event data.
        if (deal.local != null && deal.local.getLocalEvent() != null) {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(DateFormatter.formatEventTime(deal.local.getLocalEvent().getStartTime(), deal.local.getLocalEvent().getEndTime(), deal.local.getLocalEvent().getTimezone()));
        } else {
            holder.dateView.setVisibility(View.GONE);
        }

        if ("true".equals(item.isTop)) {
            holder.topTagView.setVisibility(View.VISIBLE);
        } else {
            holder.topTagView.setVisibility(View.GONE);
        }
        // favNums and nComment are set as they are, while shareUserCount is converted to text with
        // String.valueOf first. Event rows show the share block and hide the comment block.
        holder.goodNumView.setText(deal.favNums);
        holder.commentNumView.setText(deal.nComment);
        holder.shareNumView.setText(String.valueOf(deal.shareUserCount));
        holder.shareLayout.setVisibility(View.VISIBLE);
        holder.commLayout.setVisibility(View.GONE);
    }

    /**
     * Fills a business row from its venue record. The venue must be non-null, because getDistance
     * is called without a check. The like, comment and share blocks are all hidden, so the share
     * count written below is not visible on these rows.
     */
    private void bindBusinessVenue(LocalItemViewHolder holder, DealVenue item) {
        if (!TextUtils.isEmpty(item.getDistance())) {
            holder.locationView.setVisibility(View.VISIBLE);
            holder.locationView.setText(item.getDistance());
        } else {
            holder.locationView.setVisibility(View.GONE);
        }
        holder.goodNumView.setVisibility(View.GONE);
        holder.commLayout.setVisibility(View.GONE);
        holder.shareLayout.setVisibility(View.GONE);
        holder.shareNumView.setText(item.getShareNum());

        String imgUrl = ImageUrlUtils.buildUrlForSize(item.getLogo(), 320, 2);
        GlideImageUtils.displayForContext(context, R.drawable.belvonor_venue_logo, holder.iconView, imgUrl);

        // Keeps the name to one line. It prefers getName, then getNameEn, and otherwise sets an
        // empty string while leaving the view visible, unlike the deal path, which hides an empty
        // title.
        holder.nameView.setLines(1);
        holder.nameView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(item.getName())) {
            holder.nameView.setText(item.getName());
        } else if (!TextUtils.isEmpty(item.getNameEn())) {
            holder.nameView.setText(item.getNameEn());
        } else {
            holder.nameView.setText("");
        }

        if (!TextUtils.isEmpty(item.getFeatureTags())) {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceView.setText(item.getFeatureTags());
        } else {
            holder.priceView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getAddress())) {
            holder.addressView.setVisibility(View.VISIBLE);
            holder.addressView.setText(item.getAddress());
        } else {
            holder.addressView.setVisibility(View.GONE);
        }

        // Cleared last so that business rows never show a time, even for pinned items whose
        // top-tag branch already hid it.
        holder.timeView.setVisibility(View.GONE);
    }

    /**
     * The four item click handlers behave the same way: each reports the shifted data position as
     * both the position and the id, with null for the parent and the view. It does nothing when no
     * listener is registered.
     */
    private void onNewsItemClick(int position, View view) {
        AdapterView.OnItemClickListener listener = onItemClickListener;
        if (listener != null) {
            listener.onItemClick(null, null, position, position);
        }
    }

    private void onEventItemClick(int position, View view) {
        AdapterView.OnItemClickListener listener = onItemClickListener;
        if (listener != null) {
            listener.onItemClick(null, null, position, position);
        }
    }

    private void onBusinessItemClick(int position, View view) {
        AdapterView.OnItemClickListener listener = onItemClickListener;
        if (listener != null) {
            listener.onItemClick(null, null, position, position);
        }
    }

    private void onDealItemClick(int position, View view) {
        AdapterView.OnItemClickListener listener = onItemClickListener;
        if (listener != null) {
            listener.onItemClick(null, null, position, position);
        }
    }

    /**
     * Routes the activity's URL as a deep-link scheme only when the URL is non-empty. getActivity
     * is not null-checked here because the label that triggers this is wired only after
     * getActivity() != null was confirmed.
     */
    private void openDealActivity(LocalGoodsDetail item, View view) {
        if (!TextUtils.isEmpty(item.getActivity().getUrl())) {
            SchemeInfo info = new SchemeInfo();
            info.scheme = item.getActivity().getUrl();
            DeepLinkRouter.routeSchemeDefault(context, info);
        }
    }

    /**
     * Same routing as openDealActivity, used by the activity label on rows bound through
     * bindLocalDeal.
     */
    private void openNewsActivity(LocalGoodsDetail item, View view) {
        if (!TextUtils.isEmpty(item.getActivity().getUrl())) {
            SchemeInfo info = new SchemeInfo();
            info.scheme = item.getActivity().getUrl();
            DeepLinkRouter.routeSchemeDefault(context, info);
        }
    }

    /**
     * Routes the item's own scheme when present. It then notifies trackerListener with the
     * position whether or not a scheme was routed, and it does not call onItemClickListener.
     */
    private void openGuideScheme(LocalContentItem item, int position, View view) {
        if (item.getScheme() != null) {
            DeepLinkRouter.routeSchemeDefault(context, item.getScheme());
        }
        if (trackerListener != null) {
            trackerListener.onPageChanged(position);
        }
    }

    /**
     * Fills a deal-like row. The like and comment blocks are shown and the share block is hidden,
     * the reverse of bindBusinessVenue, so a recycled holder flips cleanly between the two.
     */
    private void bindLocalDeal(LocalItemViewHolder holder, LocalGoodsDetail item) {

        // addressView is null when the inflated layout has no item_address view. Other fields are
        // used without a check, so they must exist in every layout given to LocalItemViewHolder.
        if (holder.addressView != null) {
            holder.addressView.setVisibility(View.GONE);
        }
        if (item.local != null && !TextUtils.isEmpty(item.local.distance)) {
            holder.locationView.setVisibility(View.VISIBLE);
            holder.locationView.setText(item.local.distance);
        } else {
            holder.locationView.setVisibility(View.GONE);
        }
        holder.goodNumView.setVisibility(View.VISIBLE);
        holder.goodNumView.setText(item.favNums);
        holder.commLayout.setVisibility(View.VISIBLE);
        holder.commentNumView.setText(item.nComment);
        holder.shareLayout.setVisibility(View.GONE);

        String imgUrl = ImageUrlUtils.buildUrlForSize(item.imgUrl, 320, 2);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.iconView, imgUrl);

        if (!TextUtils.isEmpty(item.title)) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(item.title);
        } else {
            holder.nameView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.titleEx)) {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceView.setText(item.titleEx);
        } else {
            holder.priceView.setVisibility(View.GONE);
        }

        holder.timeView.setVisibility(View.GONE);

        // Only activity type 1 shows the label. Its listener captures this item, so rebinding a
        // recycled row replaces the listener along with the data.
        if (item.getActivity() != null && item.getActivity().getType() == 1) {
            holder.activityLabel.setVisibility(View.VISIBLE);
            holder.activityLabel.setOnClickListener(v -> openNewsActivity(item, v));
        } else {
            holder.activityLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Binds type 1 rows through NewsViewHolder. The holder is cast directly, so the holder created
     * for view type 1 must be a NewsViewHolder. A null entry hides the whole row instead of
     * throwing.
     */
    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        LocalContentItem item = items.get(position);
        NewsViewHolder newsHolder = (NewsViewHolder) holder;

        if (item != null) {
            newsHolder.itemLayout.setVisibility(View.VISIBLE);

            LocalGoodsDetail deal = item.getLocalDeal();
            newsHolder.itemLayout.setOnClickListener(v -> onDealItemClick(position, v));

            // With no local block, textItemView, distanceView and nameView are not touched here
            // and keep their earlier state.
            if (deal.local != null) {
                newsHolder.textItemView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(deal.local.distance)) {
                    newsHolder.distanceView.setVisibility(View.VISIBLE);
                    newsHolder.distanceView.setText(deal.local.distance);
                } else {
                    newsHolder.distanceView.setVisibility(View.GONE);
                }

                newsHolder.nameView.setVisibility(View.VISIBLE);
                newsHolder.nameView.setMaxLines(1);
                // The channel setting chooses the name order. With isChannelCh true, getName is
                // tried before getNameEn; otherwise getNameEn comes first. The name is hidden when
                // neither is non-empty or the venue is missing.
                if (SharedSettings.isChannelCh(context)) {
                    if (deal.local.venue != null) {
                        if (!TextUtils.isEmpty(deal.local.venue.getName())) {
                            newsHolder.nameView.setText(deal.local.venue.getName());
                        } else if (!TextUtils.isEmpty(deal.local.venue.getNameEn())) {
                            newsHolder.nameView.setText(deal.local.venue.getNameEn());
                        } else {
                            newsHolder.nameView.setVisibility(View.GONE);
                        }
                    } else {
                        newsHolder.nameView.setVisibility(View.GONE);
                    }
                } else {

                    if (deal.local.venue != null) {
                        if (!TextUtils.isEmpty(deal.local.venue.getNameEn())) {
                            newsHolder.nameView.setText(deal.local.venue.getNameEn());
                        } else if (!TextUtils.isEmpty(deal.local.venue.getName())) {
                            newsHolder.nameView.setText(deal.local.venue.getName());
                        } else {
                            newsHolder.nameView.setVisibility(View.GONE);
                        }
                    } else {
                        newsHolder.nameView.setVisibility(View.GONE);
                    }
                }
            }

            // Unlike the event and activity binders, this shows the time only in view mode 1. Mode
            // 2 is excluded here.
            if (viewMode == 1 && !TextUtils.isEmpty(deal.time)) {
                newsHolder.timeView.setVisibility(View.VISIBLE);
                newsHolder.timeView.setText(DateFormatter.formatSmart(Long.parseLong(deal.time) * 1000L, SharedSettings.isChannelCh(context)));
            } else {
                newsHolder.timeView.setVisibility(View.GONE);
            }

            String imgUrl = ImageUrlUtils.buildUrlForSize(deal.imgUrl, 320, 2);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, newsHolder.iconView, imgUrl);

            // In this layout titleEx goes into guoqiNameView (14sp, dm_main colour, one line) and
            // title into priceView (13sp, dm_gray, up to two lines). This is the reverse of
            // bindLocalDeal, where title fills nameView and titleEx fills priceView.
            if (!TextUtils.isEmpty(deal.titleEx)) {
                newsHolder.guoqiNameView.setVisibility(View.VISIBLE);
                newsHolder.guoqiNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                newsHolder.guoqiNameView.setTextColor(context.getResources().getColor(R.color.dm_main));
                newsHolder.guoqiNameView.setMaxLines(1);
                newsHolder.guoqiNameView.setText(deal.titleEx);
            } else {
                newsHolder.guoqiNameView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(deal.title)) {
                newsHolder.priceView.setVisibility(View.VISIBLE);
                newsHolder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                newsHolder.priceView.setTextColor(context.getResources().getColor(R.color.dm_gray));
                newsHolder.priceView.setMaxLines(2);
                newsHolder.priceView.setText(deal.title);
            } else {
                newsHolder.priceView.setVisibility(View.GONE);
            }
            if ("true".equals(item.isTop)) {
                newsHolder.topTagView.setVisibility(View.VISIBLE);
            } else {
                newsHolder.topTagView.setVisibility(View.GONE);
            }
            newsHolder.goodNumView.setText(deal.favNums);
            newsHolder.shareLayout.setVisibility(View.GONE);
            newsHolder.contentLayout.setVisibility(View.VISIBLE);
            newsHolder.commentNumView.setText(deal.nComment);

            // As in bindLocalDeal, only activity type 1 shows the label, and tapping it routes the
            // activity URL through openDealActivity.
            if (deal.getActivity() != null && deal.getActivity().getType() == 1) {
                newsHolder.activityLabel.setVisibility(View.VISIBLE);
                newsHolder.activityLabel.setOnClickListener(v -> openDealActivity(deal, v));
            } else {
                newsHolder.activityLabel.setVisibility(View.GONE);
            }
        } else {
            // Hiding the layout keeps a recycled holder from showing a previous row's data when
            // the entry is null.
            newsHolder.itemLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds type 3 rows, which getItemViewType produces only in view mode 2. deal must be
     * non-null, and any exception is caught in onBindViewHolder.
     */
    protected void bindActivityHolder(ActivityViewHolder holder, LocalContentItem item, int position) {
        LocalGoodsDetail deal = item.getLocalDeal();
        // In display mode 10 only the row at data position 0 shows the top line. In every other
        // mode the top line stays hidden.
        if (LocalRecyclerAdapter.displayMode == 10) {
            if (position == 0) {
                holder.topLine.setVisibility(View.VISIBLE);
            } else {
                holder.topLine.setVisibility(View.GONE);
            }
        } else {
            holder.topLine.setVisibility(View.GONE);
        }
        holder.mainLayout.setOnClickListener(v -> onActivityItemClick(position, v));
        // Outside these cases the distance view is not updated, so it keeps the visibility from
        // the layout or a previous binding.
        if ("local_event".equals(item.getType()) || "local_activity".equals(item.getType()) || this.showActivityTime) {
            if (deal.local != null && !TextUtils.isEmpty(deal.local.distance)) {
                holder.distanceView.setVisibility(View.VISIBLE);
                holder.distanceView.setText(deal.local.distance);
            } else {
                holder.distanceView.setVisibility(View.GONE);
            }
        }
        // The type label is shown only in view mode 0. Item types other than local_activity and
        // local_guide leave the text as it was while still making the view visible.
        if (this.viewMode == 0) {
            if ("local_activity".equals(item.getType())) {
                holder.typeView.setText("活动");

            } else if ("local_guide".equals(item.getType())) {
                holder.typeView.setText("攻略");
            }
            holder.typeView.setVisibility(View.VISIBLE);
        } else {
            holder.typeView.setVisibility(View.GONE);
        }
        String imgUrl = ImageUrlUtils.buildUrlForSize(deal.imgUrl, 320, 2);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder_rectangle, holder.imageView, imgUrl);
        if (!TextUtils.isEmpty(deal.title)) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(deal.title);
        } else {
            holder.nameView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(deal.shortDesc)) {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(deal.shortDesc);
        } else {
            holder.descView.setVisibility(View.GONE);
        }

        // viewNums and favNums are set as they are, while shareUserCount is converted with
        // String.valueOf.
        holder.viewedView.setText(deal.viewNums);
        holder.favView.setText(deal.favNums);
        holder.sharedView.setText(String.valueOf(deal.shareUserCount));

        // Hidden first so that rows without a time, or outside modes 1 and 2, never keep a
        // recycled time. A non-numeric value throws in Long.parseLong and is caught by the caller.
        holder.timeView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(deal.time)) {
            if (this.viewMode == 1 || this.viewMode == 2) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(DateFormatter.formatSmart(Long.parseLong(deal.time) * 1000L, SharedSettings.isChannelCh(context)));
            }
        }

        // Only event items show the price and the date block. Every other type hides both, so a
        // recycled holder cannot carry them over.
        if ("local_event".equals(item.getType())) {
            holder.priceView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(deal.titleEx)) {
                holder.priceView.setVisibility(View.VISIBLE);
                holder.priceView.setText(deal.titleEx);
            } else {
                holder.priceView.setVisibility(View.GONE);
            }

            // An event without a local block is treated as having no event data.
            MerchantDetail event = deal.local != null ? deal.local.getLocalEvent() : null;
            if (event != null) {
                holder.dateLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(event.getState())) {
                    holder.stateView.setVisibility(View.VISIBLE);

                    // Maps the four known state codes to string resources. Any other non-empty
                    // state leaves stateView visible with whatever text it held before.
                    switch (event.getState()) {
                        case "active":
                            holder.stateView.setText(context.getResources().getString(R.string.hint_str_local_event_active));
                            break;
                        case "sold_out":
                            holder.stateView.setText(context.getResources().getString(R.string.hint_str_local_event_sold_out));
                            break;
                        case "not_started":
                            holder.stateView.setText(context.getResources().getString(R.string.hint_str_local_event_not_started));
                            break;
                        case "dead":
                            holder.stateView.setText(context.getResources().getString(R.string.hint_str_local_event_dead));
                            break;
                    }

                } else {
                    holder.stateView.setVisibility(View.GONE);
                }
                // The start, end and timezone are all taken from the event record and formatted
                // together as one range.
                holder.dateView.setText(DateFormatter.formatEventTime(event.getStartTime(), event.getEndTime(), event.getTimezone()));
            } else {
                holder.dateLayout.setVisibility(View.GONE);
            }
        } else {
            holder.priceView.setVisibility(View.GONE);
            holder.dateLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Reports the data position as both the position and the id, the same as the other item click
     * handlers.
     */
    private void onActivityItemClick(int position, View view) {
        AdapterView.OnItemClickListener listener = onItemClickListener;
        if (listener != null) {
            listener.onItemClick(null, null, position, position);
        }
    }

    /**
     * Assigned in the constructor and used by the bind methods for resources, Glide loading,
     * routing and the channel setting.
     */
    private Context context;

    @Override
    public void setLoadMoreCallback(ActionCallback loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }

    /**
     * Writes the static field, so it changes the footer line for every adapter instance. Any later
     * ActivityViewHolder construction overwrites it again from displayMode.
     */
    public void setShowFooterLine(boolean showFooterLine) {
        this.showFooterLine = showFooterLine;
    }

    /**
     * Shared by two layouts, local_event_act_layout (type 6) and local_main_list_item (type 5).
     * Views missing from a layout are left null by findViewById.
     */
    class LocalItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView iconView;
        TextView nameView;
        TextView timeView;
        TextView commentNumView;
        LinearLayout shareLayout;
        LinearLayout commLayout;
        TextView goodNumView;
        TextView shareNumView;
        TextView locationView;
        TextView priceView;
        TextView topTagView;
        View listLine;
        LinearLayout goodNumLayout;
        TextView addressView;
        ImageView activityLabel;
        TextView distanceView;
        TextView dateView;

        public LocalItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            iconView = (ImageView) itemView.findViewById(R.id.item_icon);
            nameView = (TextView) itemView.findViewById(R.id.item_name);
            timeView = (TextView) itemView.findViewById(R.id.item_time);
            commentNumView = (TextView) itemView.findViewById(R.id.item_comment_num);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.share_layout);
            // Hidden at creation. bindEventHolder shows it again, and bindLocalDeal and
            // bindBusinessVenue hide it.
            shareLayout.setVisibility(View.GONE);
            commLayout = (LinearLayout) itemView.findViewById(R.id.comm_layout);
            // If comm_layout is missing from the inflated layout, the container with id
            // linearLayout2 serves as the comment block instead.
            if (commLayout == null) {
                commLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout2);
            }
            goodNumView = (TextView) itemView.findViewById(R.id.item_good_num);
            shareNumView = (TextView) itemView.findViewById(R.id.item_share_num);
            locationView = (TextView) itemView.findViewById(R.id.item_location);
            priceView = (TextView) itemView.findViewById(R.id.item_price);
            topTagView = (TextView) itemView.findViewById(R.id.item_top_tag);
            listLine = itemView.findViewById(R.id.local_list_item_line);
            goodNumLayout = (LinearLayout) itemView.findViewById(R.id.good_num_layout);
            addressView = (TextView) itemView.findViewById(R.id.item_address);
            activityLabel = (ImageView) itemView.findViewById(R.id.label_activity);
            distanceView = (TextView) itemView.findViewById(R.id.item_distence);
            dateView = (TextView) itemView.findViewById(R.id.item_date);
        }
    }

    /**
     * Holder for type 1 rows, looked up by IDs in the item layout. contentLayout and
     * commLayout-like blocks come from linearLayout2 here.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView iconView;
        TextView nameView;
        TextView timeView;
        TextView commentNumView;
        TextView goodNumView;
        TextView priceView;
        TextView guoqiNameView;
        TextView topTagView;
        TextView textItemView;
        LinearLayout goodNumLayout;
        LinearLayout contentLayout;
        LinearLayout shareLayout;
        TextView distanceView;
        ImageView activityLabel;

        public NewsViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.local_item_layout);
            iconView = (ImageView) itemView.findViewById(R.id.item_icon);
            nameView = (TextView) itemView.findViewById(R.id.item_name);
            timeView = (TextView) itemView.findViewById(R.id.item_time);
            commentNumView = (TextView) itemView.findViewById(R.id.item_comment_num);
            goodNumView = (TextView) itemView.findViewById(R.id.item_good_num);
            priceView = (TextView) itemView.findViewById(R.id.item_price);
            guoqiNameView = (TextView) itemView.findViewById(R.id.item_name_guoqi);
            topTagView = (TextView) itemView.findViewById(R.id.item_top_tag);
            textItemView = (TextView) itemView.findViewById(R.id.text_item);
            goodNumLayout = (LinearLayout) itemView.findViewById(R.id.good_num_layout);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout2);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.share_layout);
            distanceView = (TextView) itemView.findViewById(R.id.item_distence);
            activityLabel = (ImageView) itemView.findViewById(R.id.label_activity);
        }
    }

    /**
     * Static nested, so it reads and writes only the adapter's static fields. Constructing one
     * changes the shared showFooterLine.
     */
    static class ActivityViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        TextView typeView;
        ImageView imageView;
        TextView nameView;
        TextView descView;
        TextView viewedView;
        LinearLayout favLayout;
        TextView favView;
        TextView sharedView;
        TextView timeView;
        TextView distanceView;
        RelativeLayout dateLayout;
        TextView stateView;
        TextView dateView;
        TextView priceView;
        View topLine;
        View line;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
            typeView = (TextView) itemView.findViewById(R.id.like_type);
            imageView = (ImageView) itemView.findViewById(R.id.local_guide_img);
            nameView = (TextView) itemView.findViewById(R.id.local_guide_name);
            descView = (TextView) itemView.findViewById(R.id.local_guide_desc);
            viewedView = (TextView) itemView.findViewById(R.id.item_viewed);
            favLayout = (LinearLayout) itemView.findViewById(R.id.item_fav_layout);
            favView = (TextView) itemView.findViewById(R.id.item_fav);
            sharedView = (TextView) itemView.findViewById(R.id.item_shared);
            timeView = (TextView) itemView.findViewById(R.id.item_time);
            distanceView = (TextView) itemView.findViewById(R.id.item_distence);
            dateLayout = (RelativeLayout) itemView.findViewById(R.id.layout_date);
            stateView = (TextView) itemView.findViewById(R.id.act_state);
            dateView = (TextView) itemView.findViewById(R.id.act_date);
            priceView = (TextView) itemView.findViewById(R.id.item_price);
            topLine = itemView.findViewById(R.id.activity_topline);
            line = itemView.findViewById(R.id.activity_line);

            // Display mode 10 gives the divider the background colour and turns off the footer
            // line. Any other mode uses the line colour and turns it back on.
            if (LocalRecyclerAdapter.displayMode == 10) {
                LocalRecyclerAdapter.showFooterLine = false;
                line.setBackgroundResource(R.color.dm_bg);
            } else {
                LocalRecyclerAdapter.showFooterLine = true;
                line.setBackgroundResource(R.color.dm_line);
            }
            // The divider height in pixels is displayMode times screen density. For example, mode
            // 10 at density 3.0 gives 30 pixels, and mode 1 gives 3.
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (LocalRecyclerAdapter.displayMode * App.density)));
        }
    }

    /**
     * Holder for the type 2 footer row. Its content block starts hidden, and bindFooter decides
     * what is shown.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout footerContent;
        TextView loadedInfoView;
        View loadedBom;

        public FooterViewHolder(View bom) {
            super(bom);

            footerContent = (RelativeLayout) bom.findViewById(R.id.footer_content);
            loadedInfoView = (TextView) bom.findViewById(R.id.tv_loaded_info);
            footerContent.setVisibility(View.GONE);
            loadedBom = bom.findViewById(R.id.loaded_bom);
            // The footer view is inflated without a parent, so it gets explicit match-parent width
            // layout params here. Any failure while setting them is printed and the holder is
            // still created.
            try {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                footerContent.setLayoutParams(params);
                footerContent.setBackgroundResource(R.color.dm_bg);

                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                loadedInfoView.setLayoutParams(params1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates one holder per view type. Types 0 and 1 go to the base class, and types 3 to 7 and 2
     * inflate their own layouts. getItemViewType only returns 0 through 7, so the null default is
     * never reached through it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (i) {
            case 2:
                // Inflated with a null parent, unlike the other types, which pass viewGroup with
                // attachToRoot false. This is why FooterViewHolder sets its own layout params.
                view = layoutInflater.inflate(R.layout.abs_myfooter_layout, null);
                holder = new FooterViewHolder(view);
                break;
            case 0:
            case 1:
                holder = super.onCreateViewHolder(viewGroup, i);
                break;
            case 6:
                view = layoutInflater.inflate(R.layout.local_event_act_layout, viewGroup, false);
                holder = new LocalItemViewHolder(view);
                break;
            case 4:
                view = layoutInflater.inflate(LocalGuideViewHolder.getLayoutId(), viewGroup, false);
                holder = new LocalGuideViewHolder(view);
                break;
            case 7:
                view = layoutInflater.inflate(R.layout.item_voucher_layout, viewGroup, false);
                holder = new VoucherViewHolder(view);
                break;
            case 5:
                view = layoutInflater.inflate(R.layout.local_main_list_item, viewGroup, false);
                holder = new LocalItemViewHolder(view);
                break;
            case 3:
                view = layoutInflater.inflate(R.layout.local_activity_item_layout, viewGroup, false);
                holder = new ActivityViewHolder(view);
                break;
            default:
                holder = null;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int type = getItemViewType(i);
        // Turns the adapter position into an index in items by skipping the header row, so with a
        // header, adapter position 1 reads items.get(0).
        int position = headerView == null ? i - 0 : i - 1;
        // Each branch swallows exceptions so one malformed item, such as a non-numeric time or a
        // missing deal, leaves that row partly bound instead of crashing the list.
        switch (type) {
            case 2:
                try {
                    FooterViewHolder holder = (FooterViewHolder) viewHolder;
                    bindFooter(holder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    bindItemViewHolder(viewHolder, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                try {
                    bindEventHolder(viewHolder, items.get(position), position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    LocalGuideViewHolder holder = ((LocalGuideViewHolder) viewHolder);
                    bindGuide(holder, items.get(position), position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                try {
                    VoucherViewHolder holder = ((VoucherViewHolder) viewHolder);
                    bindVoucher(holder, items.get(position), position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    bindNewsHolder(viewHolder, items.get(position), position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    ActivityViewHolder holder = ((ActivityViewHolder) viewHolder);
                    bindActivityHolder(holder, items.get(position), position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Business rows without a venue return early, leaving the recycled holder's views and click
     * listener from its previous binding.
     */
    private void bindVoucher(VoucherViewHolder holder, LocalContentItem item, int position) {
        DealVenue voucher = item.getBusiness();
        if (voucher == null) {
            return;
        }
        holder.itemLayout.setOnClickListener(v -> onBusinessItemClick(position,v));
        holder.bindVenue(context, voucher,"true".equals(item.isTop),pageTag);
    }

    /**
     * Guide rows without an article return early, the same way as bindVoucher. Taps on guide rows
     * route the item's scheme instead of calling onItemClickListener.
     */
    private void bindGuide(LocalGuideViewHolder holder, LocalContentItem item, int position) {
        Article guide = item.getArticle();
        if (guide == null) {
            return;
        }
        holder.itemLayout.setOnClickListener(v -> openGuideScheme(item, position, v));
        holder.bind(context, guide, "true".equals(item.isTop), item.getType());
    }

    /**
     * Sets both the line and the content on each bind, so a recycled footer reflects the current
     * item count and footer text.
     */
    protected void bindFooter(FooterViewHolder footerHolder) {
        // The bottom line appears only when there is at least one item and the shared
        // showFooterLine is true. With an empty list it stays hidden.
        if (this.items.size() > 0 && showFooterLine) {
            footerHolder.loadedBom.setVisibility(View.VISIBLE);
        } else {
            footerHolder.loadedBom.setVisibility(View.GONE);
        }
        footerHolder.footerContent.setVisibility(View.GONE);
        // The info text is shown only when footer is set and its footerInfo is non-empty.
        // Otherwise the content block stays hidden as set just above.
        if (this.footer != null) {
            footerHolder.footerContent.setBackgroundColor(context.getResources().getColor(R.color.dm_bg));

            if (!TextUtils.isEmpty(this.footer.footerInfo)) {
                footerHolder.footerContent.setVisibility(View.VISIBLE);
                footerHolder.loadedInfoView.setVisibility(View.VISIBLE);
                footerHolder.loadedInfoView.setText(this.footer.footerInfo);
            }
        }
    }

    /**
     * Changes the text on the existing footer object only. It does nothing when no footer was set
     * and does not rebind the footer row.
     */
    public void setFooterInfo(CharSequence footerInfo) {
        if (footer != null) {
            footer.footerInfo = footerInfo;
        }
    }

    /**
     * Header, footer and items each add to the count. For example, a header, a footer and 5 items
     * give 7 rows, with the footer at position 6.
     */
    @Override
    public int getItemCount() {
        int total = 0;
        if (this.headerView != null) {
            total++;
        }
        if (this.footer != null) {
            total++;
        }
        total += items != null ? items.size() : 0;
        return total;
    }

    // View types: 0 header, 1 default item, 2 footer, 3 activity, 4 guide, 5 list item, 6 event, 7 voucher
    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so with a header and no items and no footer, position 0 is
        // still the header.
        if (position == 0 && this.headerView != null) {
            return 0;
        }
        // The last adapter position is the footer only when a footer object is set. Without one,
        // the last position is an ordinary item.
        if (position == getItemCount() - 1 && this.footer != null) {
            return 2;
        }

        // Shifts the position past the header so the type lookup indexes items, matching the shift
        // in onBindViewHolder.
        position = position - (headerView != null ? 1 : 0);
        // Positions outside items, or an empty list, fall back to type 5 instead of throwing. This
        // can happen with a header and footer but no items only if the counts disagree.
        if (position < 0 || !(items.size() > 0) || position >= items.size()) {
            return 5;
        }

        // Mode 0 also treats the plain "local" type as a deal-like row. Mode 1 does not, so in
        // mode 1 a "local" item becomes type 1.
        if (this.viewMode == 0) {
            if ("deal".equals(items.get(position).getType()) || "local_guide".equals(items.get(position).getType()) || "local".equals(items.get(position).getType()) || "local_activity".equals(items.get(position).getType())) {
                return 5;
            } else if ("local_business".equals(items.get(position).getType())) {
                return 7;
            } else if ("local_event".equals(items.get(position).getType())) {
                return 6;
            } else if ("guide".equals(items.get(position).getType()) || "post".equals(items.get(position).getType())) {
                return 4;
            } else {
                return 1;
            }
        } else if (this.viewMode == 1) {
            if ("deal".equals(items.get(position).getType()) || "local_guide".equals(items.get(position).getType()) || "local_activity".equals(items.get(position).getType())) {
                return 5;
            } else if ("local_event".equals(items.get(position).getType())) {
                return 6;
            } else if ("local_business".equals(items.get(position).getType())) {
                return 7;
            } else if ("guide".equals(items.get(position).getType()) || "post".equals(items.get(position).getType())) {
                return 4;
            } else {
                return 1;
            }
        } else if (this.viewMode == 2) {
            // Every data row in mode 2 is an activity row, whatever its type string.
            return 3;
        } else if (this.viewMode == 3) {
            // Mode 3 matches mode 0 for deal-like, event and business items, but any other type,
            // not only guide or post, becomes a guide row.
            if ("deal".equals(items.get(position).getType()) || "local_guide".equals(items.get(position).getType()) || "local".equals(items.get(position).getType()) || "local_activity".equals(items.get(position).getType())) {
                return 5;
            } else if ("local_event".equals(items.get(position).getType())) {
                return 6;
            } else if ("local_business".equals(items.get(position).getType())) {
                return 7;
            } else {
                return 4;
            }
        } else {
            // Unknown view modes make every data row type 5, which is bound through
            // bindNewsHolder.
            return 5;
        }
    }

    /**
     * Only stores the flag. bindActivityHolder reads it on the next bind, so already bound rows
     * change only after a refresh.
     */
    public void setShowActivityTime(boolean showActivityTime) {
        this.showActivityTime = showActivityTime;
    }
}
