/*
 * Shows a scrolling list of deals with an optional header row, one loading footer and two kinds of
 * deal rows. getItemViewType maps each adapter position to header, plain deal, local deal or
 * footer, and onCreateViewHolder and onBindViewHolder switch on that type. Plain rows are left to
 * the base adapter, and rows whose deal has a local part use LocalDealViewHolder. Binding the
 * footer while more data can be loaded calls the load-more callback, so the next page is requested
 * as the end of the list scrolls into view. Texts switch between Chinese and English through
 * SetUtils.isSetChLanguage.
 */
package com.draleren.expressnews.local.main;

import android.content.Context;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.core.internal.LoadingLayout;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;

public class LocalDealRVAdapter extends BaseRecyclerAdapter<UserDeal> {

    /**
     * View type for rows whose deal has a local part; it stays distinct from 0 (header), 1 (plain
     * deal) and 2 (footer) used in getItemViewType.
     */
    protected static final int ITEM_LOCAL = 3;

    /**
     * When true the footer row stays in the list even while mCanLoadMore is false, so the loaded
     * or empty hint can be shown.
     */
    private boolean showLoadInfo = false;

    /**
     * Sort key given by the caller; only the value "distance" changes binding, by hiding the time
     * on local rows.
     */
    private String mSortBy = "";

    /**
     * Single footer view built once in the constructor and wrapped by every FooterViewHolder this
     * adapter creates.
     */
    protected LoadingLayout mFooterLayout;
    private final com.nostra13.universalimageloader.core.ImageLoader mImageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    /**
     * Images are cached in memory and on disc, and the same rectangle placeholder is shown while
     * loading, on failure and for an empty URL.
     */
    private final com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true).showImageOnLoading(R.drawable.deal_placeholder_rectangle)
            .showImageOnFail(R.drawable.deal_placeholder_rectangle).showImageForEmptyUri(R.drawable.deal_placeholder_rectangle).build();

    public LocalDealRVAdapter(Context context, ArrayList<UserDeal> aDatas, String sortBy) {
        super(context, aDatas);
        mFooterLayout = new LoadingLayout(context, PullToRefreshBase.Mode.PULL_UP_TO_REFRESH, null);

        mSortBy = sortBy;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.local_news_item_layout;
    }

    public void setShowLoadInfo(boolean show) {
        this.showLoadInfo = show;
    }

    @Override
    public int getItemCount() {
        boolean hasFooterView = false;
        int itemCount = 0;
        // The count is header (0 or 1) plus footer (0 or 1) plus deals; for example a header, five
        // deals and mCanLoadMore true give 1 + 1 + 5 = 7.
        if (headerView != null) {
            itemCount++;
        }

        if ((mCanLoadMore || showLoadInfo) && !hasFooterView) {
            itemCount++;
        }

        if (mDatas != null) {
            itemCount = itemCount + mDatas.size();
        }
        return itemCount;
    }

    // 0: header, 1: content, 2: footer, ITEM_LOCAL: local deal
    @Override
    public int getItemViewType(int position) {
        // Header and footer are checked before the data, so their positions never index mDatas;
        // with a header, five deals and a footer, position 6 is the footer and position 3 reads
        // deal index 2.
        if (position == 0 && headerView != null) {
            return 0;
        } else if (position == getItemCount() - 1 && (mCanLoadMore || showLoadInfo)) {
            return 2;
        } else {

            int newPosition = (position - (headerView != null ? 1 : 0));
            // Positions beyond the data, such as when mDatas is null, fall back to the base
            // adapter's view type.
            if (mDatas != null && newPosition < mDatas.size()) {
                if (mDatas.get(newPosition).local == null)
                    return 1;
                else
                    return ITEM_LOCAL;//本地团购

            } else {
                return super.getItemViewType(position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Types 0 and 1 are created by the base adapter, the local type inflates its own layout,
        // and a type matched by no case returns null.
        switch (viewType){
            case 0:
                try {
                    return super.onCreateViewHolder(viewGroup, viewType);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            case 1:
                try {
                    return super.onCreateViewHolder(viewGroup, viewType);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            case ITEM_LOCAL:
                try {
                    View localView = layoutInflater.inflate(R.layout.local_main_list_item, viewGroup, false);
                    return new LocalDealViewHolder(localView);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            case 2:
                try {
                    // Every footer holder wraps the same mFooterLayout instance, so the list has a
                    // single footer view.
                    return new FooterViewHolder(mFooterLayout);

                } catch (Exception e) {
                    e.printStackTrace();
                }

        }

        return  null;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, int position){
        // The type is recomputed with the same mapping as getItemViewType; the header (type 0)
        // gets no binding in this method.
        int viewType = getItemViewType(position);
        switch (viewType){
            case 1:
                try {
                    super.onBindViewHolder(viewHolder, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                try {
                    FooterViewHolder holder = (FooterViewHolder) viewHolder;
                    holder.mLoadingLayout.setBackgroundColor(mContext.getResources().getColor(R.color.dm_bg));
                    // Each time the footer is bound while more can be loaded, it shows the
                    // refreshing state and asks the callback for the next page; otherwise it shows
                    // the loaded hint when deals exist and the empty hint when there are none.
                    if (mCanLoadMore && loadMoreCallback != null) {
                        holder.mLoadingLayout.onResume();
                        holder.mLoadingLayout.refreshing();
                        loadMoreCallback.onLoadMore();
                    } else {
                        if (null != mDatas && mDatas.size() > 0)
                            holder.mLoadingLayout.setEmpty(SetUtils.isSetChLanguage(mContext) ? mContext
                                    .getResources().getString(R.string.hint_list_loaded) : mContext
                                    .getResources().getString(R.string.hint_list_loaded_en));
                        else
                            holder.mLoadingLayout.setEmpty(SetUtils.isSetChLanguage(mContext) ? mContext
                                    .getResources().getString(R.string.hint_list_empty) : mContext
                                    .getResources().getString(R.string.hint_list_empty_en));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case ITEM_LOCAL:
                // The header offset is removed so LocalPosition indexes mDatas; the same index is
                // later reported as the clicked position.
                int LocalPosition = (position - (headerView != null ? 1 : 0));
                LocalDealViewHolder localHolder = (LocalDealViewHolder) viewHolder;
                LocalDeal UDeal = mDatas.get(LocalPosition).toLocalDeal();
                setLocalDealData(localHolder, LocalPosition, UDeal);
                break;


        }


    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        // Plain deal rows are built with DealViewHolder and filled by setDeal.
        return new DealViewHolder(itemView);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        DealViewHolder holder = (DealViewHolder) viewHolder;
        // position is used directly as an index into mDatas and is reported to the click listener
        // as both position and id, with null parent and view.
        setDeal(holder, mDatas.get(position).toDeal());
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mItemClickListener != null) {
                    mItemClickListener.onItemClick(null, null, position, position);
                }
            }
        });
    }

    /**
     * Every title and badge view has its visibility set on each path, since holders are reused and
     * would otherwise keep the previous deal's state.
     */
    private void setDeal(DealViewHolder aViewHolder, Deal aDeal) {

        aViewHolder.mSource.setText(aDeal.store);
        // time holds seconds, so it is scaled to milliseconds: "1500000000" becomes 1500000000000;
        // a non-numeric value leaves the time text empty.
        LocalListAdapter.setIntervalTime(aViewHolder.mTime, aDeal.time, SetUtils.isSetChLanguage(mContext));
        aViewHolder.item_share_num.setText(""+aDeal.shareUserCount);

        mImageLoader.displayImage(aDeal.imgUrl, aViewHolder.mIcon, options);
        // The Chinese layout shows the short title and a price line; the English branch below
        // shows fullTitle and hides both prices.
        if (SetUtils.isSetChLanguage(mContext)) {
            aViewHolder.mName.setMaxLines(2);
            aViewHolder.mTitleExpired.setMaxLines(2);
            aViewHolder.mPrice.setVisibility(View.VISIBLE);

            String aTitle = "";
            String aTitleName = aDeal.title;
            // An expired deal swaps mName for mTitleExpired, which DealViewHolder draws struck
            // through, and both views get the title with the expiry marker in front.
            if (aDeal.isExpired != null && aDeal.isExpired.equalsIgnoreCase("true")) {
                aTitle = "[已过期]" + aDeal.title;
                aTitleName = aTitle;
                aViewHolder.mName.setVisibility(View.GONE);
                aViewHolder.mTitleExpired.setVisibility(View.VISIBLE);
                aViewHolder.mTitleExpired.setTextColor(mContext.getResources()
                        .getColor(R.color.list_9c9c9c));

                aViewHolder.mPrice.setTextColor(mContext.getResources().getColor(
                        R.color.color_deal_buy_now_store));
            } else {
                aViewHolder.mPrice.setTextColor(mContext.getResources().getColor(
                        R.color.textcolor_red_hot));
                aViewHolder.mName.setVisibility(View.VISIBLE);
                aViewHolder.mTitleExpired.setVisibility(View.GONE);
                aTitle = "" + aTitle;
                aTitleName = aDeal.title;
            }
            aViewHolder.mName.setText(aTitleName);
            aViewHolder.mTitleExpired.setText(aTitleName);
            // With price info, the current price and the struck list price (padded by a space on
            // each side) are shown; without it the subtitle takes the price view and the list
            // price is hidden.
            if (aDeal.isHavePriceInfo()) {

                aViewHolder.mPrice.setText(aDeal.price);
                aViewHolder.mListPrice.setText(" " + aDeal.listPrice + " ");
                aViewHolder.mListPrice.setVisibility(View.VISIBLE);
                aViewHolder.mSource.setVisibility(View.VISIBLE);

            } else {
                aViewHolder.mPrice.setText(aDeal.subTitle);
                aViewHolder.mListPrice.setVisibility(View.GONE);
            }
        } else {
            aViewHolder.mName.setLines(2);
            aViewHolder.mTitleExpired.setLines(2);
            String aTitle = aDeal.fullTitle;
            if (aDeal.isExpired != null && aDeal.isExpired.equalsIgnoreCase("true")) {
                aTitle = "[Expired]" + aTitle;
                aViewHolder.mName.setVisibility(View.GONE);
                aViewHolder.mTitleExpired.setVisibility(View.VISIBLE);
                aViewHolder.mTitleExpired.setTextColor(mContext.getResources()
                        .getColor(R.color.list_9c9c9c));
                aViewHolder.mPrice.setTextColor(mContext.getResources().getColor(
                        R.color.color_deal_buy_now_store));
            } else {
                aViewHolder.mPrice.setTextColor(mContext.getResources().getColor(
                        R.color.textcolor_red_hot));
                aViewHolder.mName.setVisibility(View.VISIBLE);
                aViewHolder.mTitleExpired.setVisibility(View.GONE);
                aTitle = "" + aTitle;
            }
            aViewHolder.mTitleExpired.setText(aTitle);
            aViewHolder.mName.setText(aTitle);

            aViewHolder.mListPrice.setVisibility(View.GONE);
            aViewHolder.mPrice.setVisibility(View.GONE);
            aViewHolder.mSource.setVisibility(View.VISIBLE);

        }

        // Badges follow a priority: top tag, then hot, then exclusive, then days left, then time,
        // and each branch hides the lower ones. isTop must be exactly "true", while hot and
        // isExclusive ignore case.
        if ("true".equals(aDeal.isTop)) {
            aViewHolder.mTopTag.setVisibility(View.VISIBLE);
            aViewHolder.mHotIcon.setVisibility(View.GONE);
            aViewHolder.mExclusive.setVisibility(View.GONE);
            aViewHolder.mLastNum.setVisibility(View.GONE);
            aViewHolder.mTime.setVisibility(View.GONE);
        } else {
            aViewHolder.mTopTag.setVisibility(View.GONE);
            if ("true".equalsIgnoreCase(aDeal.hot)) {
                aViewHolder.mHotIcon.setVisibility(View.VISIBLE);
                aViewHolder.mExclusive.setVisibility(View.GONE);
                aViewHolder.mLastNum.setVisibility(View.GONE);
                aViewHolder.mTime.setVisibility(View.GONE);
            } else {
                aViewHolder.mHotIcon.setVisibility(View.GONE);

                if ("true".equalsIgnoreCase(aDeal.isExclusive)) {
                    aViewHolder.mExclusive.setVisibility(View.VISIBLE);
                    aViewHolder.mExclusive.setText(SetUtils.isSetChLanguage(mContext) ? "独家"
                            : "Exclusive");
                    aViewHolder.mLastNum.setVisibility(View.GONE);
                    aViewHolder.mTime.setVisibility(View.GONE);
                } else {
                    // INVISIBLE rather than GONE keeps the space of the exclusive badge in the
                    // layout.
                    aViewHolder.mExclusive.setVisibility(View.INVISIBLE);

                    // A null interval shows the time instead; an interval of "3" reads "Last 3
                    // Day" in English.
                    String aLastDay = DateTimeUtil.getInterval(aDeal.expirationTime);
                    if (aLastDay != null) {
                        aViewHolder.mLastNum.setVisibility(View.VISIBLE);
                        aViewHolder.mTime.setVisibility(View.GONE);
                        if (SetUtils.isSetChLanguage(mContext)) {
                            aViewHolder.mLastNum.setText("仅剩" + aLastDay + "天");
                        } else {
                            aViewHolder.mLastNum.setText("Last " + aLastDay + " Day");
                        }
                    } else {
                        aViewHolder.mLastNum.setVisibility(View.GONE);
                        aViewHolder.mTime.setVisibility(View.VISIBLE);
                    }

                }
            }
        }

        aViewHolder.mGoodNum.setText(""+aDeal.favNums);
        // The divider is hidden on every plain deal row.
        aViewHolder.mDividerLine.setVisibility(View.GONE);

    }

    class DealViewHolder extends RecyclerView.ViewHolder {

        ImageView mIcon;
        TextView mName, mSource, mTime,item_share_num, mHotIcon, mGoodNum;

        TextView mLastNum;
        TextView mPrice;

        StrikeThroughTextView mListPrice;
        TextView mTitleExpired;
        TextView mExclusive;
        TextView mTopTag;
        View mDividerLine;

        /**
         * Each row view is looked up once per holder; the expired title's paint gets the
         * strike-through flag and a grey color here, so every expired title this holder draws is
         * struck through.
         */
        public DealViewHolder(View aView) {
            super(aView);
            mIcon = (ImageView) aView.findViewById(R.id.item_icon);
            mName = (TextView) aView.findViewById(R.id.item_name);
            mSource = (TextView) aView.findViewById(R.id.item_source);
            mTime = (TextView) aView.findViewById(R.id.item_time);
            item_share_num = (TextView) aView.findViewById(R.id.item_share_num);

            mHotIcon = (TextView) aView.findViewById(R.id.hot_icon);
            mGoodNum = (TextView) aView.findViewById(R.id.item_good_num);
            mLastNum = (TextView) aView.findViewById(R.id.item_last_day);
            mPrice = (TextView) aView.findViewById(R.id.item_price);
            mListPrice = (StrikeThroughTextView) aView.findViewById(R.id.item_list_price);
            mTitleExpired = (TextView) aView.findViewById(R.id.item_name_guoqi);
            mExclusive = (TextView) aView.findViewById(R.id.item_exclusive);
            mTopTag = (TextView) aView.findViewById(R.id.item_top_tag);

            Paint aPaint = mTitleExpired.getPaint();
            aPaint.setFlags(aPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
            aPaint.setColor(mContext.getResources().getColor(R.color.color_b3b3b3));
            mDividerLine = aView.findViewById(R.id.divider_line);

        }

    }

    /**
     * Holder for rows whose deal has a local part, inflated from local_main_list_item.
     */
    class LocalDealViewHolder extends RecyclerView.ViewHolder {

        ImageView mIcon;
        TextView mName, mTime,item_share_num;
        TextView mLocation;
        TextView mGoodNum;
        TextView mTopTag;
        TextView mPrice;
        View mLine;

        private RelativeLayout item_layout;


        public LocalDealViewHolder(View aView) {
            super(aView);
            item_layout = (RelativeLayout) aView.findViewById(R.id.list_item_layout);
            mIcon = (ImageView) aView.findViewById(R.id.item_icon);
            mName = (TextView) aView.findViewById(R.id.item_name);
            mTime = (TextView) aView.findViewById(R.id.item_time);
            item_share_num = (TextView) aView.findViewById(R.id.item_share_num);
            mGoodNum = (TextView) aView.findViewById(R.id.item_good_num);
            mLocation = (TextView) aView.findViewById(R.id.item_location);
            mPrice = (TextView) aView.findViewById(R.id.item_price);
            mTopTag=(TextView) aView.findViewById(R.id.item_top_tag);
            mLine = aView.findViewById(R.id.local_list_item_line);

        }

    }

    /**
     * position is the header-adjusted index into mDatas and is reported on click as both position
     * and id.
     */
    protected void setLocalDealData (LocalDealViewHolder aViewHolder, final int position, LocalDeal aDeal) {


        // Distance is shown only when the deal has a local part with a non-empty distance.
        if (aDeal.local!= null && !TextUtils.isEmpty(aDeal.local.distance)) {
            aViewHolder.mLocation.setVisibility(View.VISIBLE);
            aViewHolder.mLocation.setText(aDeal.local.distance);
        }else{
            aViewHolder.mLocation.setVisibility(View.GONE);
        }

        // A favourite count of zero or less hides the count view.
        if (aDeal.favNums > 0)
        {
            aViewHolder.mGoodNum.setVisibility(View.VISIBLE);
            aViewHolder.mGoodNum.setText(String.valueOf(aDeal.favNums));
        }else {
            aViewHolder.mGoodNum.setVisibility(View.GONE);

        }

        aViewHolder.item_share_num.setText(""+aDeal.shareUserCount);

        // No image request is made for an empty or null URL.
        if(!TextUtils.isEmpty(aDeal.imgUrl))
            mImageLoader.displayImage(aDeal.imgUrl, aViewHolder.mIcon, options);

        if(!TextUtils.isEmpty(aDeal.title)) {
            aViewHolder.mName.setVisibility(View.VISIBLE);
            aViewHolder.mName.setLines(2);
            aViewHolder.mName.setText(aDeal.title);
        }else {
            aViewHolder.mName.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(aDeal.subTitle)){
            aViewHolder.mPrice.setVisibility(View.VISIBLE);
            aViewHolder.mPrice.setText(aDeal.subTitle);}
        else {
            aViewHolder.mPrice.setVisibility(View.GONE);
        }

        // A top deal shows its tag in place of the time; otherwise the time is shown only when it
        // is non-empty and the list is not sorted by "distance".
        if ("true".equals(aDeal.isTop)) {
            aViewHolder.mTopTag.setVisibility(View.VISIBLE);
            aViewHolder.mTime.setVisibility(View.GONE);
        } else {
            aViewHolder.mTopTag.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(aDeal.time) && !"distance".equals(mSortBy)) {
                aViewHolder.mTime.setVisibility(View.VISIBLE);
                // Seconds to milliseconds as in setDeal; a non-numeric time leaves the text empty.
                LocalListAdapter.setIntervalTime(aViewHolder.mTime, aDeal.time, SetUtils.isSetChLanguage(mContext));
            }else{
                aViewHolder.mTime.setVisibility(View.GONE);
            }
        }

        aViewHolder.mLine.setVisibility(View.GONE);


        aViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mItemClickListener != null) {
                    mItemClickListener.onItemClick(null, null, position, position);
                }
            }
        });
    }


     /**
      * Wraps the shared mFooterLayout; the cast requires the item view to be a LoadingLayout.
      */
     class FooterViewHolder extends RecyclerView.ViewHolder {
        LoadingLayout mLoadingLayout;

         public FooterViewHolder(View itemView) {
             super(itemView);
             mLoadingLayout = (LoadingLayout)itemView;
         }
     }


}
