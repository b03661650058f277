/*
 * Binds a list of Deal records to rows of news_store_list_item_layout, showing icon, store,
 * relative time, comment count and a title whose wording, line limits and price display depend on
 * the Chinese language setting. getView reuses each row's ViewHolder through the view tag, calls
 * setUpView only for newly inflated rows, then binds data with setViewData and wires the row's
 * delete button. A tap sends a server delete chosen by mType; on success the deal is removed from
 * mDatas on the UI thread, the listener hears if the list is now empty, and the list refreshes.
 * setChange shows or hides every delete button at once.
 */
package com.draleren.expressnews.store;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.APIDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.model.TextModel;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.List;

@Deprecated
public class StoreListAdapter extends BaseAdapter<Deal> {

    /**
     * Holds a row's child views, looked up once per inflated row in setUpView and kept in the view
     * tag so recycled rows skip the lookups.
     */
    static class ViewHolder {
        ImageView mIcon;
        TextView mName;
        TextView mSource;
        TextView mTime;
        TextView mCommandNum;
        Button mCheckBox;

        /**
         * Expired rows show this struck-through view instead of mName; each binding leaves exactly
         * one of the two visible.
         */
        TextView mTitleExpired;
        TextView mPrice;
        StrikeThroughTextView mListPrice;
    }

    /**
     * Lets the host react when a successful delete leaves the list empty; the argument is this
     * adapter's mType, so one listener can tell lists apart.
     */
    public interface IShowCouponNull {
        public void onShowCouponNull(int aType);
    }

    protected IShowCouponNull mIShowCouponNull;

    /**
     * When true, every row's delete button is visible; changed through setChange.
     */
    private boolean isShowCheck = false;
    /**
     * Picks the delete request: 0 uses deleteFav, 1 uses delbuyrecord, and any other value sends
     * no request at all.
     */
    private int mType = 0;

    /**
     * Kept as an Activity, not just a Context, so delete results can be posted with runOnUiThread.
     */
    Activity mActivity;

    /**
     * aDatas is held by reference as mDatas, so a successful delete also removes the item from the
     * caller's list.
     */
    public StoreListAdapter(int aType, boolean isShowCheck, Activity context, int textViewResourceId, List<Deal> aDatas) {
        super(context, textViewResourceId);
        mType = aType;
        mDatas = aDatas;
        mActivity = context;
        this.isShowCheck = isShowCheck;
    }

    /**
     * Rebinding all rows makes each one pick up the new delete-button visibility.
     */
    public void setChange(boolean isCheck) {
        this.isShowCheck = isCheck;
        notifyDataSetChanged();
    }

    @Override
    protected Object setUpView(View aView) {
        ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.mIcon = (ImageView) aView.findViewById(R.id.item_icon);
        aViewHolder.mName = (TextView) aView.findViewById(R.id.item_name);
        aViewHolder.mSource = (TextView) aView.findViewById(R.id.item_source);
        aViewHolder.mTime = (TextView) aView.findViewById(R.id.item_time);
        aViewHolder.mCommandNum = (TextView) aView.findViewById(R.id.item_command_num);
        aViewHolder.mCheckBox = (Button) aView.findViewById(R.id.check_btn);
        aViewHolder.mPrice = (TextView) aView.findViewById(R.id.item_price);
        aViewHolder.mListPrice = (StrikeThroughTextView) aView.findViewById(R.id.item_list_price);

        // Bold styling and the strike-through flag are applied once at inflation and stay with the
        // view through recycling.
        TextModel.setBoldText(aViewHolder.mName);
        TextModel.setBoldText(aViewHolder.mSource);
        TextModel.setBoldText(aViewHolder.mPrice);
        TextModel.setBoldText(aViewHolder.mListPrice);

        aViewHolder.mTitleExpired = (TextView) aView.findViewById(R.id.item_name_guoqi);
        // The flag is OR-ed in so the view's existing paint flags are kept.
        aViewHolder.mTitleExpired.setPaintFlags(aViewHolder.mTitleExpired.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        return aViewHolder;
    }

    @Override
    protected void setViewData(Object holder, Object item) {
        ViewHolder aViewHolder = (ViewHolder) holder;

        String aTitleName = "";
        Deal aDeal = (Deal) item;
        // The text set on mName here is replaced in both language branches below.
        aViewHolder.mName.setText(aDeal.fullTitle);
        aViewHolder.mSource.setText(aDeal.store);
        // aDeal.time is read as whole seconds and scaled to milliseconds, so "1700000000" becomes
        // 1700000000000. A null or non-numeric value leaves the time text empty, and the rest of
        // the row is still bound.
        try {
            aViewHolder.mTime.setText(DateTimeUtil.getInterval(Long.parseLong(aDeal.time) * 1000, isCh));
        } catch (NumberFormatException e) {
            aViewHolder.mTime.setText("");
        }
        aViewHolder.mCommandNum.setText("" + aDeal.nComment);

        mImageLoader.displayImage(aDeal.imgUrl, aViewHolder.mIcon, options);

        // Visibility is set on every bind, not only at inflation, so a recycled row follows the
        // current isShowCheck.
        if (isShowCheck) {
            aViewHolder.mCheckBox.setVisibility(View.VISIBLE);
        } else {

            aViewHolder.mCheckBox.setVisibility(View.GONE);
        }

        // With the Chinese setting the title comes from aDeal.title, not fullTitle, capped at two
        // lines, with price colours chosen by expiry.
        if (SetUtils.isSetChLanguage(mContext)) {
            aViewHolder.mName.setMaxLines(2);
            aViewHolder.mTitleExpired.setMaxLines(2);
            aViewHolder.mPrice.setVisibility(View.VISIBLE);
            aTitleName = aDeal.title;
            // Only the string "true", in any letter case, marks a deal expired; null or any other
            // value keeps the normal title.
            if (aDeal.isExpired != null && aDeal.isExpired.equalsIgnoreCase("true")) {
                aTitleName = "[已过期]" + aDeal.title;
                aViewHolder.mName.setVisibility(View.GONE);
                aViewHolder.mTitleExpired.setVisibility(View.VISIBLE);
                // Expired rows grey the title and change the price colour; the other branch sets
                // the price colour back so a recycled row does not keep it.
                aViewHolder.mTitleExpired.setTextColor(mContext.getResources().getColor(R.color.list_9c9c9c));
                aViewHolder.mPrice.setTextColor(mContext.getResources().getColor(R.color.color_deal_buy_now_store));
            } else {
                aViewHolder.mPrice.setTextColor(mContext.getResources().getColor(R.color.textcolor_red_hot));
                aViewHolder.mName.setVisibility(View.VISIBLE);
                aViewHolder.mTitleExpired.setVisibility(View.GONE);
            }
            // Both title views get the same text; the visibility chosen above decides which one
            // shows.
            aViewHolder.mName.setText(aTitleName);
            aViewHolder.mTitleExpired.setText(aTitleName);

            // With a non-empty price, the list price is shown padded by one space each side, so
            // "30" becomes " 30 "; without one, the subtitle takes the price slot and list price
            // and store name are hidden.
            if (aDeal.price != null && !TextUtils.isEmpty(aDeal.price)) {
                aViewHolder.mPrice.setText(aDeal.price);
                aViewHolder.mListPrice.setText(" " + aDeal.listPrice + " ");
                aViewHolder.mListPrice.setVisibility(View.VISIBLE);
                aViewHolder.mSource.setVisibility(View.VISIBLE);
            } else {
                aViewHolder.mPrice.setText(aDeal.subTitle);
                aViewHolder.mListPrice.setVisibility(View.GONE);
                aViewHolder.mSource.setVisibility(View.GONE);
            }

        } else {
            // setLines fixes the title at exactly two lines, where the Chinese branch only caps
            // it.
            aViewHolder.mName.setLines(2);
            aViewHolder.mTitleExpired.setLines(2);
            String aTitle;
            // For example, empty fullTitle with subTitle "Sale" and title "Shoes" gives "Sale
            // Shoes"; if expired it becomes "[Expired]Sale Shoes", with no space after the tag.
            if (!TextUtils.isEmpty(aDeal.fullTitle)) {
                aTitle = aDeal.fullTitle;
            } else {
                // An empty subtitle is left out.
                aTitle = TextUtils.isEmpty(aDeal.subTitle) ? aDeal.title : aDeal.subTitle + " " + aDeal.title;
            }
            if (aDeal.isExpired != null && aDeal.isExpired.equalsIgnoreCase("true")) {
                aTitle = "[Expired]" + aTitle;
                aViewHolder.mName.setVisibility(View.GONE);
                aViewHolder.mTitleExpired.setVisibility(View.VISIBLE);
            } else {
                aViewHolder.mName.setVisibility(View.VISIBLE);
                aViewHolder.mTitleExpired.setVisibility(View.GONE);
                aTitle = "" + aTitle;
            }
            aViewHolder.mTitleExpired.setText(aTitle);
            aViewHolder.mName.setText(aTitle);

            // Price views are always hidden here, and the store name is made visible again in case
            // a recycled row had it hidden.
            aViewHolder.mListPrice.setVisibility(View.GONE);

            aViewHolder.mPrice.setVisibility(View.GONE);
            aViewHolder.mSource.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View getView(final int position, View convertView) {
        ViewHolder aViewHolder;
        // Only a new row is inflated and given a holder; a recycled row's holder is read back from
        // its tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.news_store_list_item_layout, null);
            aViewHolder = (ViewHolder) setUpView(convertView);
            convertView.setTag(aViewHolder);
        } else {
            aViewHolder = (ViewHolder) convertView.getTag();
        }
        // Any exception during binding is printed and the row is still returned, possibly only
        // partly filled.
        try {
            setViewData(aViewHolder, mDatas.get(position));

            // The button label follows the language setting on every bind.
            if (SetUtils.isSetChLanguage(mContext)) {
                aViewHolder.mCheckBox.setText("删除");
            } else {
                aViewHolder.mCheckBox.setText("Delete");
            }

            // A fresh listener is set on each bind because a recycled row now stands for another
            // position; the position captured is the one current at bind time.
            aViewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delSelect(position);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * The deal is read when the button is tapped, and the success callback removes that same
     * object.
     */
    private void delSelect(final int position) {
        final Deal aDelDeal = mDatas.get(position);
        // Only success changes anything; progress and error callbacks are empty, so a failed
        // delete leaves the row in place.
        ProtocalObserver observer = new ProtocalObserver() {
            @Override
            public void onProtocalSuccess(Object aSender, final Object aParam) {
                // The list and adapter are changed only on the UI thread, whatever thread reports
                // success.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // The item is the one bound when the row was tapped, removed by
                            // reference so a list that shifted before the server answered still
                            // loses the right entry.
                            mDatas.remove(aDelDeal);
                            // The empty-list listener runs only when this removal left no items,
                            // and before the refresh.
                            if (mDatas == null || mDatas.size() <= 0) {
                                if (mIShowCouponNull != null) {
                                    mIShowCouponNull.onShowCouponNull(mType);
                                }
                            }
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void onProtocalProcess(Object aSender) {

            }

            @Override
            public void onProtocalError(Object aSender, Object aParam) {

            }
        };
        // Both requests send dealId with the type "deal", but in different argument order:
        // deleteFav takes the id first, delbuyrecord the type first.
        if (mType == 0) {
            APIDeal api = new APIDeal(mContext);
            api.deleteFav(aDelDeal.dealId, "deal",observer, null);
        } else if (mType == 1) {
            APIDeal api = new APIDeal(mContext);

            api.delbuyrecord("deal", aDelDeal.dealId, observer, null);
        }

    }

    /**
     * If no listener is set, an emptied list is simply refreshed without notice.
     */
    public void setIShowCouponNull(IShowCouponNull mIShowCouponNull) {
        this.mIShowCouponNull = mIShowCouponNull;
    }
}
