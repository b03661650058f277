/*
 * Binds a list of UserDeal records to rows of news_store_list_item_layout, with icon, store,
 * relative time, comment count and a title whose wording, line limits and price display depend on
 * the Chinese language setting. getView reuses each row's ViewHolder through the view tag, runs
 * setUpView only for new rows, then binds data with setViewData and wires the row's delete button.
 * A tap sends a server delete picked by mType and by whether the deal has a local value; on
 * success the item is removed from mDatas on the UI thread, the listener hears if the list
 * emptied, and the list refreshes.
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
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserDeal;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.model.TextModel;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.List;

public class UserDealListAdapter extends BaseAdapter<UserDeal> {

    /**
     * Child views of one row, found once in setUpView and kept in the view tag so recycled rows
     * skip the lookups.
     */
    static class ViewHolder {
        ImageView mIcon;
        TextView mName;
        TextView mSource;
        TextView mTime;
        TextView mCommandNum;
        Button mCheckBox;

        /**
         * Struck-through title shown instead of mName for expired deals; each binding leaves
         * exactly one of the two visible.
         */
        TextView mTitleExpired;
        TextView mPrice;
        StrikeThroughTextView mListPrice;
    }

    /**
     * Called after a successful delete empties the list, with this adapter's mType so a shared
     * listener can tell lists apart.
     */
    public interface IShowCouponNull {
        public void onShowCouponNull(int aType);
    }

    protected IShowCouponNull mIShowCouponNull;

    /**
     * Controls delete-button visibility on every row; changed through setChange.
     */
    private boolean isShowCheck = false;
    /**
     * 0 sends deleteFav, 1 sends delbuyrecord, and any other value sends no delete request.
     */
    private int mType = 0;

    /**
     * An Activity is needed so delete results can be applied through runOnUiThread.
     */
    Activity mActivity;

    /**
     * The list is kept by reference, so removals after a delete also change the caller's list.
     */
    public UserDealListAdapter(int aType, boolean isShowCheck, Activity context, int textViewResourceId, List<UserDeal> aDatas) {
        super(context, textViewResourceId);
        mType = aType;
        mDatas = aDatas;
        mActivity = context;
        this.isShowCheck = isShowCheck;
    }

    /**
     * All rows are rebound so they pick up the new button visibility.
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

        // Bold text and the strike-through flag are set once at inflation and survive recycling.
        TextModel.setBoldText(aViewHolder.mName);
        TextModel.setBoldText(aViewHolder.mSource);
        TextModel.setBoldText(aViewHolder.mPrice);
        TextModel.setBoldText(aViewHolder.mListPrice);

        aViewHolder.mTitleExpired = (TextView) aView.findViewById(R.id.item_name_guoqi);
        // OR-ing keeps the view's other paint flags.
        aViewHolder.mTitleExpired.setPaintFlags(aViewHolder.mTitleExpired.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        return aViewHolder;
    }

    @Override
    protected void setViewData(Object holder, Object item) {
        ViewHolder aViewHolder = (ViewHolder) holder;

        String aTitleName = "";
        UserDeal aDeal = (UserDeal) item;
        // mName's text set here is replaced in both language branches below.
        aViewHolder.mName.setText(aDeal.fullTitle);
        aViewHolder.mSource.setText(aDeal.store);
        // aDeal.time is treated as seconds, so "1700000000" becomes 1700000000000 ms. A null or
        // non-numeric value leaves the time text empty.
        try {
            aViewHolder.mTime.setText(DateTimeUtil.getInterval(Long.parseLong(aDeal.time) * 1000, isCh));
        } catch (NumberFormatException e) {
            aViewHolder.mTime.setText("");
        }
        aViewHolder.mCommandNum.setText("" + aDeal.nComment);

        mImageLoader.displayImage(aDeal.imgUrl, aViewHolder.mIcon, options);

        // Set on each bind so recycled rows match the current isShowCheck.
        if (isShowCheck) {
            aViewHolder.mCheckBox.setVisibility(View.VISIBLE);
        } else {

            aViewHolder.mCheckBox.setVisibility(View.GONE);
        }

        // Chinese setting: the title comes from aDeal.title, capped at two lines, with price
        // colours chosen by expiry.
        if (SetUtils.isSetChLanguage(mContext)) {
            aViewHolder.mName.setMaxLines(2);
            aViewHolder.mTitleExpired.setMaxLines(2);
            aViewHolder.mPrice.setVisibility(View.VISIBLE);
            aTitleName = aDeal.title;
            // Only "true", ignoring case, marks a deal expired; null or other values keep the
            // normal title.
            if (aDeal.isExpired != null && aDeal.isExpired.equalsIgnoreCase("true")) {
                aTitleName = "[已过期]" + aDeal.title;
                aViewHolder.mName.setVisibility(View.GONE);
                aViewHolder.mTitleExpired.setVisibility(View.VISIBLE);
                // Expired rows grey the title and change the price colour; the other branch sets
                // the price colour back for recycled rows.
                aViewHolder.mTitleExpired.setTextColor(mContext.getResources().getColor(R.color.list_9c9c9c));
                aViewHolder.mPrice.setTextColor(mContext.getResources().getColor(R.color.color_deal_buy_now_store));
            } else {
                aViewHolder.mPrice.setTextColor(mContext.getResources().getColor(R.color.textcolor_red_hot));
                aViewHolder.mName.setVisibility(View.VISIBLE);
                aViewHolder.mTitleExpired.setVisibility(View.GONE);
            }
            // Both title views share the text; visibility above picks which one is seen.
            aViewHolder.mName.setText(aTitleName);
            aViewHolder.mTitleExpired.setText(aTitleName);

            // A non-empty price shows the list price with a space on each side, so "30" becomes "
            // 30 "; otherwise the subtitle fills the price slot and list price and store name are
            // hidden.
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
            // setLines holds the title at exactly two lines, where the Chinese branch only caps
            // it.
            aViewHolder.mName.setLines(2);
            aViewHolder.mTitleExpired.setLines(2);
            String aTitle;
            // For example, empty fullTitle with subTitle "Sale" and title "Shoes" gives "Sale
            // Shoes", and "[Expired]Sale Shoes" when expired, with no space after the tag.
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

            // Price views are always hidden here, and the store name is shown again in case a
            // recycled row had hidden it.
            aViewHolder.mListPrice.setVisibility(View.GONE);

            aViewHolder.mPrice.setVisibility(View.GONE);
            aViewHolder.mSource.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View getView(final int position, View convertView) {
        ViewHolder aViewHolder;
        // Only a new row is inflated and given a holder; otherwise the tag supplies it.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.news_store_list_item_layout, null);
            aViewHolder = (ViewHolder) setUpView(convertView);
            convertView.setTag(aViewHolder);
        } else {
            aViewHolder = (ViewHolder) convertView.getTag();
        }
        // Exceptions while binding are printed and the row is still returned, possibly partly
        // filled.
        try {
            setViewData(aViewHolder, mDatas.get(position));

            // The button label follows the language setting on each bind.
            if (SetUtils.isSetChLanguage(mContext)) {
                aViewHolder.mCheckBox.setText("删除");
            } else {
                aViewHolder.mCheckBox.setText("Delete");
            }

            // A new listener per bind keeps the captured position in step with the row's current
            // item.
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
     * The item is read when the button is tapped, and that same object is later removed.
     */
    private void delSelect(final int position) {
        final UserDeal aUserDeal = mDatas.get(position);
        // Progress and error callbacks are empty, so after a failed delete the row simply stays.
        ProtocalObserver observer = new ProtocalObserver() {
            @Override
            public void onProtocalSuccess(Object aSender, final Object aParam) {
                // The list and adapter change only on the UI thread, whatever thread reports
                // success.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Removal is by item, not by index, so other changes to the list
                            // before this runs do not shift the target.
                            mDatas.remove(aUserDeal);
                            // The listener runs only when this removal left the list empty, and
                            // before the refresh.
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

        // Local deals are deleted under the "local" type, others under "deal"
        if (mType == 0) {
            APIDeal api = new APIDeal(mContext);
            // For example, a deal whose local field is null goes out as "deal"; any non-null local
            // value, even an empty one, sends "local".
            api.deleteFav(aUserDeal.dealId, aUserDeal.local == null ? "deal" : "local", observer, null);
        } else if (mType == 1) {
            APIDeal api = new APIDeal(mContext);

            // delbuyrecord takes the type first and the id second, the reverse of deleteFav.
            api.delbuyrecord(aUserDeal.local == null ? "deal" : "local", aUserDeal.dealId, observer, null);
        }

    }

    /**
     * Without a listener, an emptied list is just refreshed.
     */
    public void setIShowCouponNull(IShowCouponNull mIShowCouponNull) {
        this.mIShowCouponNull = mIShowCouponNull;
    }
}
